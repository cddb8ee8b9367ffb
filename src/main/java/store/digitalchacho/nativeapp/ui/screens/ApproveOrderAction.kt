/*
 * Approves an order in the background when invoked, sending the current note text, then shows a
 * message and reloads the admin orders using the status filter and order list states.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.Order
import store.digitalchacho.nativeapp.core.Repo

internal class ApproveOrderAction(
    private val scope: CoroutineScope,
    private val order: Order,
    private val note: MutableState<String>,
    private val status: MutableState<String?>,
    private val orders: MutableState<List<Order>>,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            runCatching { Repo.approveOrder(order.id, note.value) }
                .onSuccess { r ->
                    AppState.notify(if (r.second) "Out of stock — add stock first" else "Approved & delivered")
                    // The reload follows either success message, including the out-of-stock one.
                    reloadAdminOrders(status, orders)
                }
                .onFailure { AppState.notify(it.message ?: "Approve failed") }
        }
    }
}
