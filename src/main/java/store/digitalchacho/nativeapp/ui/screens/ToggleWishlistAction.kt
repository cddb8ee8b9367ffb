/*
 * Wraps a wishlist toggle for one product as a no-argument function that passes only the product's
 * id to AppState.
 */
package store.digitalchacho.nativeapp.ui.screens

import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.Product

/** Toggles the product on the wishlist. */
internal class ToggleWishlistAction(private val product: Product) : () -> Unit {
    override fun invoke() { AppState.toggleWishlist(product.id) }
}
