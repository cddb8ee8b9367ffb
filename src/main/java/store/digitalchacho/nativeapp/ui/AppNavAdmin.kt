/*
 * Registers the admin destination in a navigation graph, so navigating to Screen.Admin.route shows
 * AdminScreen with the same controller.
 */
package store.digitalchacho.nativeapp.ui

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import store.digitalchacho.nativeapp.ui.screens.AdminScreen

/** Admin */
internal fun NavGraphBuilder.adminDestination(nav: NavHostController) {
    composable(route = Screen.Admin.route) { AdminScreen(nav) }
}
