package store.digitalchacho.nativeapp.ui.screens

private class AdminStockContentTypeAtAlt(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Any?, Any?> {
    /**
     * Looks up the content type of the item at index position; a non-Number or out-of-range argument
     * throws.
     */
    override fun invoke(position: Any?): Any? {
        val index = (position as Number).toInt()
        return contentType(items[index])
    }
}
