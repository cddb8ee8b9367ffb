package store.digitalchacho.nativeapp.ui.screens

class ItemKeyAt<T>(
    private val key: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * Maps a list position to the key of the item there.
     * Throws IndexOutOfBoundsException when index falls outside items.
     */
    override fun invoke(i: Int): Any? = key(items[i])
}
