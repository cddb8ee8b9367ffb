/*
 * Maps every item, null included, to a null content type.
 */
package store.digitalchacho.nativeapp.ui.screens

object DefaultContentType : (Any?) -> Nothing? {
    override operator fun invoke(item: Any?): Nothing? = null
}
