package store.digitalchacho.nativeapp.ui.screens

import androidx.navigation.NavController
import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.Product
import store.digitalchacho.nativeapp.ui.Screen

/**
 * Adds a product to the cart with the default quantity and opens the cart.
 */
internal class AddToCartAndShowCart(
private val product: Product,
private val nav: NavController
): () -> Unit {
    /**
     * The product is added before navigating, so the cart screen opens after the addition was
     * made.
     */
    override fun invoke() {
        AppState.addToCart(product)
        nav.navigate(Screen.Cart.route)
    }
}
