/*
 * Stops broadcasts through Repo, then clears the stored broadcast and notifies; a failure is
 * reported by its message, or Failed.
 */
package store.digitalchacho.nativeapp.ui.screens

import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.Repo

internal suspend fun broadcastStop() {
    runCatching {
        Repo.stopBroadcasts()
    }.onSuccess {
        AppState.broadcast.value = null
        AppState.notify("Cleared")
    }.onFailure { AppState.notify(it.message ?: "Failed") }
}
