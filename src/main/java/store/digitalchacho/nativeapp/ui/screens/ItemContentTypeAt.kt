package store.digitalchacho.nativeapp.ui.screens

private class ItemContentTypeAt<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * Maps a list position to the content type of the item there.
     */
    override fun invoke(i: Int): Any? = contentType(items[i])
}
