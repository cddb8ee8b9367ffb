package store.digitalchacho.nativeapp.ui.screens

import androidx.navigation.NavController
import store.digitalchacho.nativeapp.core.Product

/** Opens a product's detail screen by id. */
internal class OpenProductAction(private val nav: NavController, private val product: Product) : () -> Unit {
    /**
     * Builds the route from the id, so id 42 gives "product/42".
     */
    override fun invoke() { nav.navigate("product/${product.id}") }
}
