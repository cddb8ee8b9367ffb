package store.digitalchacho.nativeapp.ui.screens

import kotlin.jvm.internal.Lambda

/**
 * Resolves the lazy-list key of the item at a position via the given key function.
 */
class VaultItemKeyAt(
private val key: (Any?) -> Any?,
private val items: List<*>
): Lambda<Any?>(1), (Int) -> Any? {
    /**
     * Index must lie in 0 until items.size, otherwise items[index] throws.
     */
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
