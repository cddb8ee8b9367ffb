package store.digitalchacho.nativeapp.ui.screens

/** Lambda that ignores its argument and always returns null. */
object AdminProductsKeyNull : Function1<Any?, Any?> { override fun invoke(it: Any?): Any? = null }
