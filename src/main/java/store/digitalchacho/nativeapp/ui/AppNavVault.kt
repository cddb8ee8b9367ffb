/*
 * Adds the vault destination to a navigation graph, so Screen.Vault.route shows VaultScreen with
 * the passed controller.
 */
package store.digitalchacho.nativeapp.ui

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import store.digitalchacho.nativeapp.ui.screens.VaultScreen

// Vault
internal fun NavGraphBuilder.vaultDestination(nav: NavHostController) {
    composable(route = Screen.Vault.route) { VaultScreen(nav) }
}
