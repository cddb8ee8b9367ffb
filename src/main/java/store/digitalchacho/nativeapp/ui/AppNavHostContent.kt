package store.digitalchacho.nativeapp.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable

/** Scaffold content: the app's navigation graph inset by the scaffold padding, starting at "home". */
internal fun appNavHostContent(
    nav: NavHostController,
): @Composable (PaddingValues) -> Unit = { padding ->
    Box(Modifier.padding(padding), contentAlignment = Alignment.TopStart) {
        // startDestination must match one of the routes registered below, or building the graph
        // fails.
        NavHost(navController = nav, startDestination = "home") {
            composable("home") { HomeScreen(nav) }
            // {id} is a required path argument, so only routes such as "product/42" match; a bare
            // "product" does not.
            composable("product/{id}") { ProductScreen(nav) }
            composable("cart") { CartScreen(nav) }
            composable("checkout") { CheckoutScreen(nav) }
            composable("auth") { AuthScreen(nav) }
            composable("vault") { VaultScreen(nav) }
            composable("tips") { TipsScreen(nav) }
            composable("requests") { RequestsScreen(nav) }
            composable("admin") { AdminScreen(nav) }
        }
    }
}
