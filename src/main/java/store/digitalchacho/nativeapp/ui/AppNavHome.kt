/*
 * Adds the home destination to a navigation graph, binding Screen.Home.route to HomeScreen and
 * passing the controller along.
 */
package store.digitalchacho.nativeapp.ui

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import store.digitalchacho.nativeapp.ui.screens.HomeScreen

// Home
internal fun NavGraphBuilder.homeDestination(nav: NavHostController) {
    composable(route = Screen.Home.route) { HomeScreen(nav) }
}
