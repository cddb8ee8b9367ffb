package store.digitalchacho.nativeapp.ui.screens

import androidx.navigation.NavController
import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.Product

/** Adds a product to the cart and jumps to the cart screen. */
internal class AddToCartAction(private val product: Product, private val nav: NavController) : () -> Unit {
    /**
     * The cart is updated before navigating, so the cart screen opens after the add.
     */
    override fun invoke() { AppState.addToCart(product); nav.navigate("cart") }
}
