package store.digitalchacho.nativeapp.ui.screens

class ItemContentTypeAt<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * Maps a list position to the content type of the item there.
     * Throws IndexOutOfBoundsException when index falls outside items.
     */
    override fun invoke(i: Int): Any? = contentType(items[i])
}
