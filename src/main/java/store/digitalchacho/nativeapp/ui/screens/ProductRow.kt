/*
 * Composes one row of a product grid for each lazy-list index. Each pre-chunked row of products
 * becomes equal-weight cards spaced 12 dp apart, and each card's wishlist flag is read from
 * AppState. Card callbacks open the product, send reload products to redeem, or toggle the
 * wishlist.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.Product
import store.digitalchacho.nativeapp.ui.components.ProductCardView

class ProductRow(private val items: List<List<Product>>, private val currency: String, private val nav: NavController) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override operator fun invoke(scope: LazyItemScope, index: Int) {
        // items already holds the rows split into groups, so index must be within its range.
        val rowItems = items[index]
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
            rowItems.forEach { p ->
                val wish = AppState.wishlist.value
                // Whether p.id is in the current wishlist sets the card's wishlisted flag.
                val wishActive = wish.contains(p.id)
                // Keyed on nav and p so a reused slot never navigates to a stale id.
                val onOpenP = remember(nav, p) { { openProduct(nav, p) } }
                // Reload products go to the redeem route; any other product opens just as on the
                // main tap.
                val onSecond = remember(p, nav) { { -> if (p.isReload) nav.navigate("redeem") else openProduct(nav, p) } }
                // Keyed on p alone because toggling needs only the product id.
                val onWishP = remember(p) { { -> AppState.toggleWishlist(p.id) } }
                ProductCardView(product = p, currency = currency, wishlisted = wishActive, onOpen = onOpenP, onSecondaryAction = onSecond, onWishlist = onWishP, modifier = Modifier.weight(1f))
            }
            // A lone card keeps half the row width by filling the other half with empty space
            if (rowItems.size == 1) {
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}
