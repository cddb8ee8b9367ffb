/*
 * Adds the auth destination to a navigation graph; Screen.Auth.route opens AuthScreen, which
 * receives the shared controller.
 */
package store.digitalchacho.nativeapp.ui

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import store.digitalchacho.nativeapp.ui.screens.AuthScreen

/** Auth */
internal fun NavGraphBuilder.authDestination(nav: NavHostController) {
    composable(Screen.Auth.route) { AuthScreen(nav) }
}
