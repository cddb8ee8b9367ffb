package store.digitalchacho.nativeapp.ui.screens

import androidx.navigation.NavController

import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.Product
import store.digitalchacho.nativeapp.ui.Screen

// Free products open their detail page; paid ones go into the cart.
internal fun addToCartAction(p: Product, nav: NavController) {
    if (p.is_free) {
        nav.navigate("product/" + p.id)
    } else {
        // The cart changes before navigating, so the cart route opens with this product in it.
        AppState.addToCart(p)
        nav.navigate(Screen.Cart.route)
    }
}

/** Adds a product to the cart and jumps to the cart screen. */
internal class AddToCartAction(private val product: Product, private val nav: NavController) : () -> Unit {
    /**
     * The cart is updated before navigating, so the cart screen opens after the add.
     */
    override fun invoke() { AppState.addToCart(product); nav.navigate(Screen.Cart.route) }
}
