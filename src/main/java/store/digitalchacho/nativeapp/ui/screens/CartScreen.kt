/*
 * Shows the cart held in the shared AppState: an empty cart gets a message and a button back to
 * the store, otherwise a scrolling list of cart lines sits above a fixed bar with the subtotal and
 * a Checkout button. The currency is read once per composition and passed to every price shown.
 * StepBtn is a small round tappable label.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.CartLine
import store.digitalchacho.nativeapp.core.Price
import store.digitalchacho.nativeapp.ui.DC
import store.digitalchacho.nativeapp.ui.Screen
import store.digitalchacho.nativeapp.ui.components.EmptyState
import store.digitalchacho.nativeapp.ui.components.GradientButton

@Composable
fun CartScreen(nav: NavController) {
    val currency = AppState.currency.value
    val cart = AppState.cart

    if (cart.isEmpty()) {
        Column(Modifier.fillMaxSize().padding(20.dp), verticalArrangement = Arrangement.Center) {
            EmptyState("Your cart is empty", "Browse the store and add a premium plan.")
            GradientButton("Browse the store", Modifier.fillMaxWidth()) { nav.navigate(Screen.Home.route) }
        }
        // Returning here keeps the list and checkout bar from being drawn for an empty cart.
        return
    }

    Column(Modifier.fillMaxSize()) {
        // Weight 1f gives the list all height left over by the bottom bar, so the subtotal and
        // Checkout stay pinned at the bottom while the list scrolls.
        LazyColumn(
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item { CartHeader(cart) }
            // toList copies the cart at composition time, so the item indices and keys below read
            // from one fixed list.
            val lines = cart.toList()
            // The product id is the item key, so ids must be unique across lines; LazyColumn
            // throws if two lines share the same key.
            items(lines.size, key = { lines[it].product.id }) { i -> CartLineItemContent(lines, currency)(this, i) }
        }
        Column(
            modifier = Modifier.fillMaxWidth().background(DC.surface).padding(14.dp).navigationBarsPadding(),
        ) {
            Row {
                Text("Subtotal", Modifier.weight(1f), color = DC.muted)
                Text(Price.format(AppState.subtotal(), currency), color = DC.text, fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.height(10.dp))
            GradientButton("Checkout", Modifier.fillMaxWidth()) {
                // A user who is not signed in is sent to the auth screen instead of checkout.
                if (AppState.signedIn.value) nav.navigate(Screen.Checkout.route) else nav.navigate(Screen.Auth.route)
            }
        }
    }
}

@Composable
internal fun StepBtn(s: String, onClick: () -> Unit) {
    // Clipping comes before background, border and clickable, so the fill, outline and touch
    // ripple all stay inside the 30dp circle.
    Box(
        Modifier.size(30.dp).clip(CircleShape).background(DC.glass)
            .border(1.dp, DC.line, CircleShape).clickable { onClick() },
        contentAlignment = Alignment.Center
    ) { Text(s, color = DC.text, fontWeight = FontWeight.Bold) }
}
