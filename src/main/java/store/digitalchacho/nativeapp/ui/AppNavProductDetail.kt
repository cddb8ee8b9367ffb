/*
 * Registers the product/{id} destination; the id path argument goes to ProductDetailScreen, or an
 * empty string when it is absent.
 */
package store.digitalchacho.nativeapp.ui

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import store.digitalchacho.nativeapp.ui.screens.ProductDetailScreen

internal fun NavGraphBuilder.productDetailDestination(nav: NavHostController) {
    composable("product/{id}") { back ->
        ProductDetailScreen(nav, back.arguments?.getString("id") ?: "")
    }
}
