package store.digitalchacho.nativeapp.ui.screens

private class AdminStockKeyAtAlt(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Any?, Any?> {
    /**
     * Looks up the key of the item at index position; a non-Number or out-of-range argument throws.
     */
    override fun invoke(position: Any?): Any? {
        val index = (position as Number).toInt()
        return key(items[index])
    }
}
