package store.digitalchacho.nativeapp.ui.screens

private class AdminStockContentTypeAtAlt(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Any?, Any?> {
    /**
     * Looks up the content type of the item at index p1; a non-Number or out-of-range argument
     * throws.
     */
    override fun invoke(p1: Any?): Any? {
        val index = (p1 as Number).toInt()
        return contentType(items[index])
    }
}
