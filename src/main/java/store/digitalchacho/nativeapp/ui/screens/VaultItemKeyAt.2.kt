package store.digitalchacho.nativeapp.ui.screens

internal class VaultItemKeyAt(val key: (Any?) -> Any?, val items: List<*>) : (Int) -> Any? {
    /**
     * idx must be a valid index into items; the element found there is passed to key.
     */
    override operator fun invoke(idx: Int): Any? = this.key.invoke(this.items[idx])
}
