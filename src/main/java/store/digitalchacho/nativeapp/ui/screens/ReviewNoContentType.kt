/*
 * Returns null as every review's content type, whatever the argument.
 */
package store.digitalchacho.nativeapp.ui.screens

private object ReviewNoContentType : Function1<Any?, Nothing?> {
    override fun invoke(review: Any?): Nothing? = null
}
