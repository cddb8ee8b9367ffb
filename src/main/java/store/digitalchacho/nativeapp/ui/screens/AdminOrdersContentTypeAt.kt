package store.digitalchacho.nativeapp.ui.screens

import kotlin.jvm.functions.Function1

/** Maps an item index to the content type of the item at that index. */
class AdminOrdersContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    /**
     * index must be a valid index into items, or indexing throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
