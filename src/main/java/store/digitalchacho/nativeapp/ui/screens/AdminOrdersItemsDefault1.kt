package store.digitalchacho.nativeapp.ui.screens

/** Default per-item function that always returns null. */
object AdminOrdersItemsDefault1 : (Any?) -> Any? {
    /**
     * Ignores its argument, so every item maps to null.
     */
    override fun invoke(p1: Any?): Any? = null
}
