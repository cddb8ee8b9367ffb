/*
 * Turns a list index into the key of the item at that index.
 */
package store.digitalchacho.nativeapp.ui.screens

class AdminAdminsKeyFunction(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
