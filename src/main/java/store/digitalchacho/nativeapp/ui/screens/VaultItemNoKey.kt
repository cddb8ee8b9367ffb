/*
 * Key function that returns null for every item it is given.
 */
package store.digitalchacho.nativeapp.ui.screens

internal object VaultItemNoKey : (Any?) -> Any? {

    override operator fun invoke(item: Any?): Any? = null
}
