package store.digitalchacho.nativeapp.ui.screens

import kotlin.jvm.functions.Function1

/** Maps an item index to the key of the item at that index. */
class AdminOrdersKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    /**
     * index must be a valid index into items, or indexing throws.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
