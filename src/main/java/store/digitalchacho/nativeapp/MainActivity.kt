/*
 * Starts the app and builds its whole Compose screen. Creation runs in a fixed order: the theme
 * mode is set up, a first load of store data starts in the background, then the UI is composed.
 * The UI has a navigation controller, the list of dock tabs, a Material theme and a Scaffold. The
 * Scaffold puts the dock at the bottom, the shared snackbar above it and the navigation host as
 * its content. Reads of AppState and ThemeMode inside composition make the tabs and colours follow
 * those values when they change.
 */
package store.digitalchacho.nativeapp

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AdminPanelSettings
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.Lightbulb
import androidx.compose.material.icons.filled.RequestPage
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.launch
import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.ui.AppDockContent
import store.digitalchacho.nativeapp.ui.AppSnackbarContent
import store.digitalchacho.nativeapp.ui.DC
import store.digitalchacho.nativeapp.ui.Screen
import store.digitalchacho.nativeapp.ui.Tab
import store.digitalchacho.nativeapp.ui.ThemeMode
import store.digitalchacho.nativeapp.ui.appNavHostContent

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent, because composition reads ThemeMode.dark below.
        ThemeMode.init(this)
        // The load is tied to this activity's lifecycle and is cancelled when the activity is
        // destroyed. refreshAll ignores a CancellationException, so that cancel does not mark the
        // app offline.
        lifecycleScope.launch { AppState.refreshAll() }
        setContent {
            val nav = rememberNavController()
            // This is state, so a change of destination recomposes and the dock's highlight moves.
            // The entry is null before the graph has a destination, and the dock then treats Home
            // as current.
            val entry by nav.currentBackStackEntryAsState()
            // Rebuilt on each composition. isAdmin is read here, so signing in or out as an admin
            // adds or drops the Admin tab; listOfNotNull discards the null a non-admin gets.
            val tabs = listOfNotNull(
                Tab(Screen.Home.route, "Home", Icons.Filled.Home),
                Tab(Screen.Tips.route, "Tips", Icons.Filled.Lightbulb),
                Tab(Screen.Cart.route, "Cart", Icons.Filled.ShoppingCart),
                Tab(Screen.Vault.route, "Vault", Icons.Filled.Inventory2),
                Tab(Screen.Requests.route, "Requests", Icons.Filled.RequestPage),
                if (AppState.isAdmin.value) Tab(Screen.Admin.route, "Admin", Icons.Filled.AdminPanelSettings) else null,
            )
            // Reading dark.value here recomposes the theme when the mode flips. Both schemes take
            // DC.surface as their surface colour, so only the other roles differ between light and
            // dark.
            MaterialTheme(colorScheme = if (ThemeMode.dark.value) darkColorScheme(surface = DC.surface) else lightColorScheme(surface = DC.surface)) {
                // The snackbar host is given AppState.snackbar, so AppState.notify shows its
                // messages here on every screen.
                Scaffold(
                    containerColor = DC.obsidian,
                    contentColor = DC.text,
                    bottomBar = { AppDockContent(tabs, entry?.destination?.route ?: Screen.Home.route, nav) },
                    snackbarHost = { AppSnackbarContent(AppState.snackbar) },
                    content = appNavHostContent(nav),
                )
            }
        }
    }
}
