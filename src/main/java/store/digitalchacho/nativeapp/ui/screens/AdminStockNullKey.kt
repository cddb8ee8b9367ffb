/*
 * Key function that returns null for every item, whatever its value.
 */
package store.digitalchacho.nativeapp.ui.screens

private object AdminStockNullKey : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? = null
}
