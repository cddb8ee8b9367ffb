/*
 * Renders the body of one order card inside a caller's Column, stacking a title row, a muted price
 * line, an optional delivered-content box, an optional admin note and an action row. All text
 * comes from the given Order, while ctx and scope are only passed into click handlers, which are
 * remembered per order so recomposition reuses them. The status string drives both the pill colour
 * and whether the ping action appears.
 */
package store.digitalchacho.nativeapp.ui.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import store.digitalchacho.nativeapp.core.Order
import store.digitalchacho.nativeapp.core.Price
import store.digitalchacho.nativeapp.ui.DC
import store.digitalchacho.nativeapp.ui.components.GhostButton
import store.digitalchacho.nativeapp.ui.components.Pill
import java.util.Locale

/**
 * Body of an order card in the vault: title with status pill, price line,
 * delivered content, admin note and the order actions.
 */
@Composable
internal fun ColumnScope.OrderCardContent(
    order: Order,
    ctx: Context,
    scope: CoroutineScope
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            order.item_name,
            modifier = Modifier.weight(1f),
            color = DC.text,
            style = MaterialTheme.typography.titleMedium
        )
        // Status is shown upper-cased; only exact lowercase "approved" and "rejected" get mint and
        // danger, and any other value, including "pending", falls back to gold.
        Pill(
            order.status.uppercase(Locale.ROOT),
            when (order.status) {
                "approved" -> DC.mint
                "rejected" -> DC.danger
                else -> DC.gold
            }
        )
    }
    // With a label of "Card" the suffix is " · Card"; a null label adds nothing, so the line ends
    // at the quantity.
    val paymentLabel = order.payment_method_label?.let { " \u00b7 $it" } ?: ""
    Text(
        Price.format(order.amount, order.currency) + " \u00b7 qty " + order.quantity + paymentLabel,
        color = DC.muted,
        style = MaterialTheme.typography.bodySmall
    )
    val delivered = order.delivered_content
    // Null, empty and whitespace-only content hide the box and its copy link together.
    if (!delivered.isNullOrBlank()) {
        Spacer(Modifier.height(8.dp))
        Column(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(DC.surfaceAlt)
                .padding(10.dp)
        ) {
            Text(delivered, color = DC.text, style = MaterialTheme.typography.bodySmall)
        }
        Spacer(Modifier.height(6.dp))
        // The handler is keyed on ctx and order, so a new one is built only when either changes.
        Text(
            "Copy details",
            modifier = Modifier.clickable(onClick = remember(ctx, order) { CopyOrderDetails(ctx, order) }),
            color = DC.cyan,
            style = MaterialTheme.typography.labelSmall
        )
    }
    // Same blank rule as the delivered content: whitespace-only notes are not shown.
    if (!order.admin_note.isNullOrBlank()) {
        Text(
            "Note: " + order.admin_note,
            color = DC.muted,
            style = MaterialTheme.typography.bodySmall
        )
    }
    Spacer(Modifier.height(8.dp))
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Only orders still awaiting review can ping the admin
        if (order.status == "pending") {
            GhostButton(
                "Ping admin",
                Modifier.weight(1f),
                remember(ctx, order) { PingAdmin(ctx, order) }
            )
        }
        // Remove is offered for every status; when Ping admin is absent it takes the whole row
        // width.
        GhostButton(
            "Remove",
            Modifier.weight(1f),
            remember(scope, order) { RemoveOrder(scope, order) }
        )
    }
}
