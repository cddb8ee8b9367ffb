/*
 * Adds the cart destination to a navigation graph, mapping Screen.Cart.route to CartScreen with
 * the passed controller.
 */
package store.digitalchacho.nativeapp.ui

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import store.digitalchacho.nativeapp.ui.screens.CartScreen

internal fun NavGraphBuilder.cartDestination(nav: NavHostController) {
    composable(route = Screen.Cart.route) { CartScreen(nav) }
}
