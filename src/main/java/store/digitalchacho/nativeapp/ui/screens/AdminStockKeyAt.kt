package store.digitalchacho.nativeapp.ui.screens

private class AdminStockKeyAt(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Any?, Any?> {
    /**
     * Maps an index to its item's key; position must be an in-range Number.
     */
    override fun invoke(position: Any?): Any? {
        val index = (position as Number).toInt()
        return key(items[index])
    }
}
