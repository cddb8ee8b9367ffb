package store.digitalchacho.nativeapp.ui.screens

private class ItemKeyAt<T>(
    private val key: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * Maps a list position to the key of the item there.
     */
    override fun invoke(i: Int): Any? = key(items[i])
}
