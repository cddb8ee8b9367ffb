/*
 * Shows the signed-in user's orders followed by their wishlist, or a sign-in prompt when signed
 * out. Orders live in shared AppState and are fetched again from the server each time the screen
 * enters composition. The wishlist is not fetched here: it is derived by filtering the loaded
 * products by the saved ids. SignInPrompt is shared by screens that need an account and sends the
 * user to the auth screen.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.Repo
import store.digitalchacho.nativeapp.ui.Screen
import store.digitalchacho.nativeapp.ui.components.EmptyState
import store.digitalchacho.nativeapp.ui.components.GradientButton
import store.digitalchacho.nativeapp.ui.components.SectionTitle

/** The signed-in user's orders with their delivered goods, then their wishlist. */
@Composable
fun VaultScreen(nav: NavController) {
    if (!AppState.signedIn.value) {
        SignInPrompt(nav, "Your vault is locked", "Sign in to see your orders and wishlist.")
        return
    }
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // Orders change on the server (approvals), so they reload each time the vault opens.
    LaunchedEffect(Unit) { runCatching { AppState.orders.value = Repo.myOrders() } }
    // The first frame shows the cached orders. The list recomposes when the fetch writes new ones,
    // and a failed fetch is ignored, which keeps the cached list.
    val orders = AppState.orders.value
    // A saved id with no matching loaded product is left out, so the wishlist can look shorter
    // than the saved set. Products are paired two per row, so 3 saved products give 2 rows.
    val wished = AppState.products.value.filter { it.id in AppState.wishlist.value }.chunked(2)

    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(14.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item { SectionTitle("My orders", "Delivered goods appear here once approved") }
        if (orders.isEmpty()) item { EmptyState("No orders yet", "What you buy lands here.") }
        // Each card gets this screen's scope, so order actions launched from a card are cancelled
        // when the vault leaves composition.
        items(orders.size) { i -> VaultOrderCard(orders, ctx, scope)(this, i) }
        item { SectionTitle("My wishlist", "Products you saved") }
        if (wished.isEmpty()) item { EmptyState("Nothing saved", "Tap a heart to keep a product here.") }
        items(wished.size) { i -> VaultWishlistRow(wished, nav)(this, i) }
    }
}

/** What a signed-out user sees on a screen that needs an account: why, and the way to sign in. */
@Composable
internal fun SignInPrompt(nav: NavController, title: String, subtitle: String) {
    Column(Modifier.fillMaxSize().padding(20.dp), verticalArrangement = Arrangement.Center) {
        EmptyState(title, subtitle)
        // Navigates forward to auth. On a successful sign-in, AuthScreen pops back to the screen
        // that showed this prompt.
        GradientButton("Sign in", Modifier.fillMaxWidth()) { nav.navigate(Screen.Auth.route) }
    }
}
