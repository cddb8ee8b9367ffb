package store.digitalchacho.nativeapp.ui.screens

/**
 * Resolves the lazy-list key of the item at a position via the given key function.
 */
internal class VaultItemKeyAt(
private val key: (Any?) -> Any?,
private val items: List<*>
): (Int) -> Any? {
    /**
     * Index must lie in 0 until items.size, otherwise items[index] throws.
     */
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
