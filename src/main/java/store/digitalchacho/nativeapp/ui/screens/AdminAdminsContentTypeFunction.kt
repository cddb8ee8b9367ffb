/*
 * Maps a lazy-list index to a content type by applying contentType to the item at that position.
 */
package store.digitalchacho.nativeapp.ui.screens

class AdminAdminsContentTypeFunction(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
