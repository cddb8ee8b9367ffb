/*
 * Draws one lazy-list row of wishlist products, where each entry of items is a group of products
 * laid out side by side with 12 dp gaps. Each product gets a card with the current currency and
 * three remembered actions, which are rebuilt only when their product or navigation controller
 * changes.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.Product
import store.digitalchacho.nativeapp.ui.components.ProductCardView

internal class VaultWishlistRow(val items: List<List<Product>>, val nav: NavController) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override operator fun invoke(lazyItemScope: LazyItemScope, idx: Int) {
        // An idx outside items throws, and a group of any size gets one equal-weight card per
        // product.
        val pair = items[idx]
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            for (product in pair) {
                val currency = AppState.currency.value
                val onOpen = remember(nav, product) { OpenProductAction(nav, product) }
                val onSecondary = remember(product, nav) { AddToCartAction(product, nav) }
                val onThird = remember(product) { ToggleWishlistAction(product) }
                // Weight 1 on each card lets two cards share the row evenly.
                ProductCardView(product, currency, true, onOpen, onSecondary, onThird, Modifier.weight(1.0f))
            }
            // A lone product keeps half the row width
            if (pair.size == 1) {
                Spacer(Modifier.weight(1.0f))
            }
        }
    }
}
