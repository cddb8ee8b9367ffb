/*
 * Draws one order as an entry in a column: a title row with a colored status pill, two muted
 * detail lines and, only while the order is pending, Approve and Reject buttons. Both buttons use
 * the same shared states. The note text is sent with the decision, and after a successful decision
 * the orders list is reloaded through reloadAdminOrders using the status state.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.Order
import store.digitalchacho.nativeapp.core.Price
import store.digitalchacho.nativeapp.core.Repo
import store.digitalchacho.nativeapp.ui.DC
import store.digitalchacho.nativeapp.ui.components.GhostButton
import store.digitalchacho.nativeapp.ui.components.GradientButton
import store.digitalchacho.nativeapp.ui.components.Pill

/** Renders a single Orders row. */
internal class AdminOrdersRowContent(
    private val order: Order,
    private val scope: CoroutineScope,
    private val noteState: MutableState<String>,
    private val statusState: MutableState<String?>,
    private val ordersState: MutableState<List<Order>>,
) {
    /**
     * Content is an extension on ColumnScope, so it has to be called from inside a column layout.
     */
    @Composable fun ColumnScope.Content() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(order.item_name, Modifier.weight(1f), color = DC.text,
                 style = MaterialTheme.typography.titleMedium)
            // The color is chosen by status: "approved" gives mint, "rejected" gives danger, and
            // any other value, including "pending", gives gold.
            val tint = when (order.status) {
                "approved" -> DC.mint
                "rejected" -> DC.danger
                else -> DC.gold
            }
            Pill(order.status.uppercase(), tint)
        }
        Text(
            "${Price.format(order.amount, order.currency)} · qty ${order.quantity} · ${order.sender_name}",
            color = DC.muted, style = MaterialTheme.typography.bodySmall,
        )
        // transaction_ref is optional. When it is null the line shows only the contact; contact
        // "x" with ref "A1" gives "x · ref A1".
        Text(
            "${order.sender_contact}${order.transaction_ref?.let { " · ref $it" } ?: ""}",
            color = DC.muted, style = MaterialTheme.typography.bodySmall,
        )
        // Only pending orders get action buttons, so approved and rejected rows are read-only.
        if (order.status == "pending") {
            Spacer(Modifier.height(8.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top) {
                // Approval is handled by ApproveOrderAction, which receives the same note, status
                // and orders states as Reject.
                GradientButton("Approve", Modifier.weight(1f),
                    onClick = ApproveOrderAction(scope, order, noteState, statusState, ordersState))
                GhostButton("Reject", Modifier.weight(1f), onClick = {
                    scope.launch {
                        // runCatching turns any thrown error into a notice, which falls back to
                        // "Reject failed" when the exception has no message. The list is reloaded
                        // only on success, so a failed reject leaves it unchanged.
                        runCatching { Repo.rejectOrder(order.id, noteState.value) }
                            .onSuccess { AppState.notify("Rejected"); reloadAdminOrders(statusState, ordersState) }
                            .onFailure { AppState.notify(it.message ?: "Reject failed") }
                    }
                })
            }
        }
    }
}
