/*
 * Content-type function that returns null for every item.
 */
package store.digitalchacho.nativeapp.ui.screens

private object AdminStockNullContentType : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? = null
}
