/*
 * Gives every item a null content type, whatever item is passed.
 */
package store.digitalchacho.nativeapp.ui.screens

object AdminAdminsNullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
