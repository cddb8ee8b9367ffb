/*
 * Renders the bottom dock by handing the tabs, the current value and the nav controller unchanged
 * to FuturisticDock.
 */
package store.digitalchacho.nativeapp.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

/** Bottom dock */
@Composable
internal fun AppDockContent(
    tabs: List<Tab>,
    current: String,
    nav: NavHostController
) {
    FuturisticDock(tabs = tabs, current = current, nav = nav)
}
