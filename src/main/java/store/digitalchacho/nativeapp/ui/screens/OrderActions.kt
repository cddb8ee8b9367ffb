/*
 * Three order actions written as function objects, so an order card can hand them to buttons as
 * plain () -> Unit callbacks. Each captures its context or coroutine scope and the order when
 * built, and does its work only when invoked. Only RemoveOrder calls the server. It then edits the
 * shared AppState.orders list and shows a notice.
 */
package store.digitalchacho.nativeapp.ui.screens

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.Order
import store.digitalchacho.nativeapp.core.Repo
import store.digitalchacho.nativeapp.ui.openUrl

/** Puts the order's delivered content on the clipboard. */
internal class CopyOrderDetails(private val ctx: Context, private val order: Order) : () -> Unit {
    override fun invoke() {
        val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A null delivered_content copies an empty string. The item name becomes the clip's label.
        clipboard.setPrimaryClip(ClipData.newPlainText(order.item_name, order.delivered_content.orEmpty()))
        AppState.notify("Copied")
    }
}

/** Opens a WhatsApp chat with the store's help number, naming the order. */
internal class PingAdmin(private val ctx: Context, private val order: Order) : () -> Unit {
    override fun invoke() {
        val text = "Hi, please check my order ${order.order_number} (${order.item_name})."
        // Uri.encode escapes spaces and punctuation so the message survives as a query value.
        openUrl(ctx, "https://wa.me/15550100000?text=" + Uri.encode(text))
    }
}

/** Takes the order off the user's list. */
internal class RemoveOrder(private val scope: CoroutineScope, private val order: Order) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // The order leaves the local list only after the server removal succeeds, matched by
            // id, so a failed call leaves it visible along with the error notice.
            runCatching { Repo.removeOrder(order.id) }
                .onSuccess { AppState.orders.value = AppState.orders.value.filterNot { it.id == order.id }; AppState.notify("Removed") }
                .onFailure { AppState.notify(it.message ?: "Failed") }
        }
    }
}
