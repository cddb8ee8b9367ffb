package store.digitalchacho.nativeapp.ui.screens

private class AdminStockContentTypeAt(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Any?, Any?> {
    /**
     * Maps an index to its item's content type; position must be an in-range Number.
     */
    override fun invoke(position: Any?): Any? {
        val index = (position as Number).toInt()
        return contentType(items[index])
    }
}
