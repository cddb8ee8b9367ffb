package store.digitalchacho.nativeapp.ui.screens

import androidx.navigation.NavController
import store.digitalchacho.nativeapp.core.Product

/**
 * Opens the detail screen of a product.
 */
internal class OpenProduct(
private val nav: NavController,
private val product: Product
): () -> Unit {
    /**
     * The route is built from the product id, e.g. id 42 gives "product/42".
     */
    override fun invoke() {
        nav.navigate("product/${product.id}")
    }
}
