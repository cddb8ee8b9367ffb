package store.digitalchacho.nativeapp.ui.screens

import kotlin.jvm.functions.Function1

/** Maps an item index to the key of the item at that index. */
class AdminOrdersItemsDefault2(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    /**
     * p1 must be a valid index into items, or indexing throws.
     */
    override fun invoke(p1: Int): Any? = key.invoke(items[p1])
}
