/*
 * Draws the top bar of a product detail list item: a back chevron that pops the navigation back
 * stack, and a heart button that passes the product's id to AppState.toggleWishlist and turns the
 * danger color while that id is in AppState.wishlist.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.navigation.NavController

import store.digitalchacho.nativeapp.R
import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.Product
import store.digitalchacho.nativeapp.ui.DC

@Composable
private fun LazyItemScope.ProductDetailHeaderRow(nav: NavController, product: Product) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = { nav.popBackStack() }) {
            Icon(painterResource(R.drawable.ic_chevron), null, tint = DC.text)
        }
        // Weight 1 takes all spare width, pushing the heart button to the far right edge.
        Spacer(Modifier.weight(1f))
        IconButton(onClick = { AppState.toggleWishlist(product.id) }) {
            Icon(painterResource(R.drawable.ic_heart), null, tint = if (product.id in AppState.wishlist.value) DC.danger else DC.text)
        }
    }
}
