/*
 * Marks a product request fulfilled in the background. Invoking it launches a coroutine on scope
 * that sends the admin's stored reply for this request. On success the request list is reloaded;
 * on failure the error message, or "Failed", is shown.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.ProductRequest
import store.digitalchacho.nativeapp.core.Repo

/** Sends the typed reply with status "fulfilled" and reloads the requests. */
internal class AdminRequestFulfillAction(
    private val scope: CoroutineScope,
    private val request: ProductRequest,
    private val replies: MutableState<Map<String, String>>,
    private val requests: MutableState<List<ProductRequest>>,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            val adminReplies by replies
            runCatching {
                // A request with no typed reply is sent with an empty string.
                Repo.respondRequest(request.id, adminReplies[request.id] ?: "", "fulfilled")
            }.onSuccess {
                reloadAdminRequests(requests)
            }.onFailure {
                AppState.notify(it.message ?: "Failed")
            }
        }
    }
}
