/*
 * Adds the tips destination to a navigation graph, mapping Screen.Tips.route to TipsScreen with
 * the given controller.
 */
package store.digitalchacho.nativeapp.ui

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import store.digitalchacho.nativeapp.ui.screens.TipsScreen

/** Tips */
internal fun NavGraphBuilder.tipsDestination(nav: NavHostController) {
    composable(route = Screen.Tips.route) { TipsScreen(nav) }
}
