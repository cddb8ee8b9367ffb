/*
 * Registers the requests destination in a navigation graph, so Screen.Requests.route renders
 * RequestsScreen with the shared controller.
 */
package store.digitalchacho.nativeapp.ui

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import store.digitalchacho.nativeapp.ui.screens.RequestsScreen

/** Requests */
internal fun NavGraphBuilder.requestsDestination(nav: NavHostController) {
    composable(route = Screen.Requests.route) { RequestsScreen(nav) }
}
