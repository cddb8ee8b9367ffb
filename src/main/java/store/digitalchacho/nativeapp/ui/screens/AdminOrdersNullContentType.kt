package store.digitalchacho.nativeapp.ui.screens

/** Default per-item function that always returns null. */
object AdminOrdersNullContentType : (Any?) -> Any? {
    /**
     * Ignores its argument, so every item maps to null.
     */
    override fun invoke(item: Any?): Any? = null
}
