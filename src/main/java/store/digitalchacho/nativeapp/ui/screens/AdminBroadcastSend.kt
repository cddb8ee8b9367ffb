/*
 * Sends the message text and kind through Repo; on success it clears the message, refreshes all
 * app state and notifies, otherwise it shows the error text or Failed.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.runtime.MutableState
import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.Repo

internal suspend fun broadcastSend(
    message: MutableState<String>,
    kind: MutableState<String>,
) {
    runCatching {
        Repo.sendBroadcast(message.value, kind.value)
    }.onSuccess {
        message.value = ""
        AppState.refreshAll()
        AppState.notify("Broadcast live")
    }.onFailure { AppState.notify(it.message ?: "Failed") }
}
