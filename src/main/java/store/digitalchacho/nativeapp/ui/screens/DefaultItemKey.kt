/*
 * Maps every item, null included, to a null item key.
 */
package store.digitalchacho.nativeapp.ui.screens

object DefaultItemKey : (Any?) -> Nothing? {
    override operator fun invoke(item: Any?): Nothing? = null
}
