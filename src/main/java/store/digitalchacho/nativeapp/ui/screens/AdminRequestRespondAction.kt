/*
 * Answers a product request in the background. Invoking it launches a coroutine that sends the
 * reply typed for this request. It then reloads the requests and confirms, or shows the error
 * message if sending throws.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.ProductRequest
import store.digitalchacho.nativeapp.core.Repo

/** Sends the typed reply with status "responded", reloads the requests and notifies. */
internal class AdminRequestRespondAction(
    private val scope: CoroutineScope,
    private val request: ProductRequest,
    private val replies: MutableState<Map<String, String>>,
    private val requests: MutableState<List<ProductRequest>>,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            val adminReplies by replies
            runCatching {
                // The reply map is read when the coroutine runs, so edits made before then are
                // included; a missing entry is sent as an empty string.
                Repo.respondRequest(request.id, adminReplies[request.id] ?: "", "responded")
            }.onSuccess {
                reloadAdminRequests(requests)
                AppState.notify("Reply sent")
            }.onFailure {
                AppState.notify(it.message ?: "Failed")
            }
        }
    }
}
