/*
 * Confirmation screen shown after an order is placed, with one button that leads to the vault.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import store.digitalchacho.nativeapp.ui.Screen
import store.digitalchacho.nativeapp.ui.components.EmptyState
import store.digitalchacho.nativeapp.ui.components.GradientButton

/** Shown after checkout: the order is placed and waits for the admin; the vault tracks it. */
@Composable
fun OrderSuccessScreen(nav: NavController, number: String) {
    Column(Modifier.fillMaxSize().padding(20.dp), verticalArrangement = Arrangement.Center) {
        EmptyState("Order placed", "Order ${number.ifBlank { "" }} is pending review. Your goods arrive in your vault once it's approved.")
        GradientButton("Go to my vault", Modifier.fillMaxWidth()) {
            // popUpTo(Home) clears the screens stacked above home before the vault opens, so Back
            // from the vault goes home rather than to this confirmation.
            nav.navigate(Screen.Vault.route) { popUpTo(Screen.Home.route) }
        }
    }
}
