/*
 * Draws a horizontally scrolling row of product cards, one per related product, and can serve as
 * the content of a lazy-list item. Each card checks whether its product is in the AppState
 * wishlist while it is composed. It receives open, add-to-cart and wishlist-toggle actions built
 * from that same product and the shared NavController.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.Product
import store.digitalchacho.nativeapp.ui.components.ProductCardView

private class RelatedProductsRow(
    private val related: List<Product>,
    private val currency: String,
    private val nav: NavController,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // No key is passed, so each card's item state is tied to its position in related
            // rather than to its product.
            items(related) { p ->
                ProductCardView(
                    product = p,
                    currency = currency,
                    wishlisted = p.id in AppState.wishlist.value,
                    onOpen = OpenProductAction(nav, p),
                    onSecondaryAction = AddToCartAction(p, nav),
                    onWishlist = ToggleWishlistAction(p),
                    modifier = Modifier.width(180.dp)
                )
            }
        }
    }
}
