/*
 * Passes a product's id to the wishlist toggle in AppState.
 */
package store.digitalchacho.nativeapp.ui.screens

import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.Product

internal fun toggleWishlistAction(p: Product) {
    AppState.toggleWishlist(p.id)
}
