/*
 * Adapts an item-based content type function to lookup by list index.
 */
package store.digitalchacho.nativeapp.ui.screens

internal class VaultItemContentTypeFirst(val contentType: (Any?) -> Any?, val items: List<*>) : (Int) -> Any? {
    override operator fun invoke(idx: Int): Any? = contentType(items[idx])
}
