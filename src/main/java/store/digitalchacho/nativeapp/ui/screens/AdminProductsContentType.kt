/*
 * Maps a list index to the content type of that item using contentType.
 */
package store.digitalchacho.nativeapp.ui.screens

class AdminProductsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
