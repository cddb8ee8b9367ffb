/*
 * Maps a list index to the content type computed for the item there.
 */
package store.digitalchacho.nativeapp.ui.screens

class AdminCouponsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
