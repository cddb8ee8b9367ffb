/*
 * Key function that ignores its item and always returns null.
 */
package store.digitalchacho.nativeapp.ui.screens

private class NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
