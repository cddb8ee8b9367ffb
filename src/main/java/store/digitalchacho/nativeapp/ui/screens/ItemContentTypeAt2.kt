/*
 * Adapts an item content-type function into a lookup by index over items.
 */
package store.digitalchacho.nativeapp.ui.screens

class ItemContentTypeAt2(private val contentType: (Any?) -> Any, private val items: List<Any>) : (Int) -> Any {
    override operator fun invoke(index: Int): Any = contentType(items[index])
}
