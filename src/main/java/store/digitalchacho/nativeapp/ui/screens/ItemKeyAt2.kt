/*
 * Adapts an item key function into a lookup by index over items.
 */
package store.digitalchacho.nativeapp.ui.screens

class ItemKeyAt2(private val key: (Any?) -> Any, private val items: List<Any>) : (Int) -> Any {
    override operator fun invoke(index: Int): Any = key(items[index])
}
