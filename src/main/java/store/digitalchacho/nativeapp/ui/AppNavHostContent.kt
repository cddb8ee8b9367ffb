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
import store.digitalchacho.nativeapp.ui.screens.OrderSuccessScreen
import store.digitalchacho.nativeapp.ui.screens.VaultScreen

/** Scaffold content: the app's navigation graph inset by the scaffold padding, starting at "home". */
internal fun appNavHostContent(
    nav: NavHostController,
): @Composable (PaddingValues) -> Unit = { padding ->
    Box(Modifier.padding(padding), contentAlignment = Alignment.TopStart) {
        // startDestination must match one of the routes registered below, or building the graph
        // fails.
        NavHost(navController = nav, startDestination = Screen.Home.route) {
            homeDestination(nav)
            // {id} is a required path argument, so only routes such as "product/42" match; a bare
            // "product" does not.
            productDetailDestination(nav)
            cartDestination(nav)
            checkoutDestination(nav)
            authDestination(nav)
            vaultDestination(nav)
            tipsDestination(nav)
            requestsDestination(nav)
            adminDestination(nav)
            // Checkout lands here after placing an order.
            composable("order-success/{id}?number={number}") { back ->
                OrderSuccessScreen(nav, back.arguments?.getString("number").orEmpty())
            }
            // Reload products are redeemed from the vault, where delivered codes are kept.
            composable("redeem") { VaultScreen(nav) }
        }
    }
}
