package store.digitalchacho.nativeapp.ui.screens

private class AdminStockContentTypeAt(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Any?, Any?> {
    /**
     * Maps an index to its item's content type; p1 must be an in-range Number.
     */
    override fun invoke(p1: Any?): Any? {
        val index = (p1 as Number).toInt()
        return contentType(items[index])
    }
}
