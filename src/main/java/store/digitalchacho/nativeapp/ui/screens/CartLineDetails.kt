/*
 * Draws the cart header and, for each cart line, its name, device, remove button, quantity stepper
 * and line total. Both composables only display their arguments. Every change, whether remove or a
 * quantity step, goes straight to AppState, and the caller passes the updated cart back in.
 * CartLineDetails is an extension on ColumnScope, so its two rows stack inside the caller's
 * column.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.CartLine
import store.digitalchacho.nativeapp.core.Price
import store.digitalchacho.nativeapp.ui.DC

/** The cart's title and how many items it holds. */
@Composable
internal fun CartHeader(cart: List<CartLine>) {
    Column {
        Text("Your cart", color = DC.text, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Black)
        // The count is total units, not lines. Two lines with quantities 2 and 3 read "5 items".
        Text("${cart.sumOf { it.quantity }} items", color = DC.muted)
    }
}

/** One cart line: name, device, remove, quantity steps and the line total. */
@Composable
internal fun ColumnScope.CartLineDetails(item: CartLine, currency: String) {
    // The add-on prices are added to the unit price before multiplying. For example, unit 10 with
    // add-ons 2 and 3 at quantity 2 gives (10 + 5) * 2 = 30.
    val line = (item.price + item.selectedAddons.sumOf { a -> a.price }) * item.quantity
    Row(verticalAlignment = Alignment.Top) {
        Column(Modifier.weight(1f)) {
            Text(item.product.name, color = DC.text, fontWeight = FontWeight.Bold)
            // No device row appears when deviceInfo is null; an empty pcId shows
            // "Pending" instead of "#".
            item.deviceInfo?.let { d -> Text("Device: ${if (d.pcId.isNotEmpty()) "#${d.pcId}" else "Pending"}", color = DC.muted) }
        }
        // The round close button removes the whole line at once, whatever its quantity.
        Box(
            Modifier.size(30.dp).clip(CircleShape).background(DC.glass)
                .border(1.dp, DC.line, CircleShape).clickable { AppState.removeFromCart(item) },
            contentAlignment = Alignment.Center
        ) { Icon(Icons.Filled.Close, null, tint = DC.muted) }
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) lets the stepper take the free width, which keeps the line total pinned to
        // the right edge.
        Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
            // The step buttons pass the new quantity and leave clamping at zero or
            // below to updateQuantity.
            val clicked1 = { AppState.updateQuantity(item, item.quantity - 1) }
            StepBtn("-", clicked1)
            Text("  ${item.quantity}  ", color = DC.text)
            val clicked2 = { AppState.updateQuantity(item, item.quantity + 1) }
            StepBtn("+", clicked2)
        }
        // The total shown is the one computed above, add-ons included, formatted in the currency
        // the caller passes.
        Text(Price.format(line, currency), color = DC.text, fontWeight = FontWeight.Bold)
    }
}
