package store.digitalchacho.nativeapp.ui.screens

/** Resolves an item's content type from a supplied content-type lambda and the backing list. */
internal class ItemsContentTypeLookup(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    /**
     * i must lie in items.indices, or an IndexOutOfBoundsException is thrown. A null item is
     * passed to contentType unchanged.
     */
    override fun invoke(i: Int): Any? = contentType(items[i])
}
