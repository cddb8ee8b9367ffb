package store.digitalchacho.nativeapp.ui.screens

/** Resolves an item's stable key from a supplied key lambda and the backing list. */
internal class ItemsKeyLookup(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    /**
     * i must lie in items.indices, or an IndexOutOfBoundsException is thrown. A null item is
     * passed to key unchanged.
     */
    override fun invoke(i: Int): Any? = key(items[i])
}
