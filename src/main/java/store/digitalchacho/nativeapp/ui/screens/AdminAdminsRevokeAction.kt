/*
 * Wraps an admin revoke as a no-argument callback that holds the scope, the target admin and the
 * shared admin-list state. Each call launches Repo.revokeAdmin with that admin's user_id. On
 * success it reloads the list and posts a notice; on failure it posts the error message.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import store.digitalchacho.nativeapp.core.AdminRow
import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.Repo

// Revokes the given admin and reloads the admin list on success.
internal class AdminAdminsRevokeAction(
    val scope: CoroutineScope,
    val admin: AdminRow,
    val admins: MutableState<List<AdminRow>>,
) : Function0<Unit> {
    override fun invoke() {
        scope.launch {
            runCatching { Repo.revokeAdmin(admin.user_id) }.onSuccess {
                adminAdminsReload(admins)
                AppState.notify("Removed")
            }.onFailure {
                AppState.notify(it.message ?: "Failed")
            }
        }
    }
}
