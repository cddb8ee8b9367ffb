package store.digitalchacho.nativeapp.ui.screens

import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.Product

/**
 * Adds a product to or removes it from the wishlist.
 */
internal class ToggleWishlist(
private val product: Product
): () -> Unit {
    /**
     * Only the id is passed; AppState decides whether this adds or removes.
     */
    override fun invoke() {
        AppState.toggleWishlist(product.id)
    }
}
