/*
 * Draws the bottom navigation dock and opens web links through the system. The dock lays out one
 * button per tab in a rounded panel. It compares each tab's route with the current route to choose
 * colours, and reads AppState.cart so the cart badge follows the cart. A tap navigates through the
 * passed NavHostController.
 */
package store.digitalchacho.nativeapp.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import store.digitalchacho.nativeapp.core.AppState

/** One dock entry: its route, label and icon. */
data class Tab(val route: String, val label: String, val icon: ImageVector)

/** The bottom dock: one button per tab, the current one lit; the cart tab carries the item count. */
@Composable
fun FuturisticDock(tabs: List<Tab>, current: String, nav: NavHostController) {
    /**
     * The modifier order matters: the system bar inset comes first, then the outer margin, then
     * the clip and background, and the inner padding last so the buttons sit inside the border.
     */
    Row(
        Modifier.fillMaxWidth().navigationBarsPadding().padding(10.dp).clip(RoundedCornerShape(22.dp))
            .background(DC.surface).border(1.dp, DC.line, RoundedCornerShape(22.dp)).padding(6.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
    ) {
        // Tabs appear in list order, and the matching is done by exact route string.
        tabs.forEach { tab ->
            val active = tab.route == current
            // Clipped before clickable so the ripple stays inside the rounded corners.
            Column(
                Modifier.clip(RoundedCornerShape(16.dp)).clickable {
                    // Everything above Home is popped but Home stays, so Back from a tab returns
                    // to Home. launchSingleTop stops a tap on the current tab from stacking a
                    // second copy.
                    nav.navigate(tab.route) { popUpTo(Screen.Home.route); launchSingleTop = true }
                }.padding(horizontal = 8.dp, vertical = 6.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Counts units, not lines: a line of 3 and a line of 1 give 4. Reading the
                // snapshot list makes the badge update when the cart changes.
                val count = AppState.cart.sumOf { it.quantity }
                // The badge shows only on the cart tab and only when it has at least one unit.
                if (tab.route == Screen.Cart.route && count > 0) {
                    BadgedBox(badge = { Badge(content = cartBadgeText(count)) }) { Icon(tab.icon, null, tint = if (active) DC.molten else DC.muted) }
                } else {
                    Icon(tab.icon, null, tint = if (active) DC.molten else DC.muted)
                }
                // The label takes the text colour when active, while the icon takes molten.
                Text(tab.label, color = if (active) DC.text else DC.muted, style = MaterialTheme.typography.labelSmall)
            }
        }
    }
}

/** Opens [url] in the browser (or whichever app handles it). */
fun openUrl(ctx: Context, url: String) {
    // NEW_TASK lets this start an activity from a context that is not an Activity. startActivity
    // throws ActivityNotFoundException when no app handles the URL.
    ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
