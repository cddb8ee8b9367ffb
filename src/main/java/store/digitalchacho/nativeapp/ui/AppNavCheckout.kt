/*
 * Registers the checkout destination in a navigation graph, so Screen.Checkout.route renders
 * CheckoutScreen with the shared nav controller.
 */
package store.digitalchacho.nativeapp.ui

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import store.digitalchacho.nativeapp.ui.screens.CheckoutScreen

internal fun NavGraphBuilder.checkoutDestination(nav: NavHostController) {
    composable(Screen.Checkout.route) {
        CheckoutScreen(nav)
    }
}
