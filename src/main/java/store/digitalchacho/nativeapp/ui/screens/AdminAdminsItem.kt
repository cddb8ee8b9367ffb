/*
 * Renders an admin-invite card in a lazy list item, with an email field bound to caller-owned
 * state and a send button. On click the button launches Repo.inviteAdmin on the caller's coroutine
 * scope. On success it clears the field, refreshes the shared admins list through
 * adminAdminsReload and posts a notice through AppState; on failure it posts the error message
 * instead.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import store.digitalchacho.nativeapp.core.AdminRow
import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.Repo
import store.digitalchacho.nativeapp.ui.DC
import store.digitalchacho.nativeapp.ui.components.Field
import store.digitalchacho.nativeapp.ui.components.GlassCard
import store.digitalchacho.nativeapp.ui.components.GradientButton

/** Card for inviting a new admin by email; reloads the admin list on success. */
@Composable
internal fun LazyItemScope.AdminAdminsItem(
    scope: CoroutineScope,
    email: MutableState<String>,
    admins: MutableState<List<AdminRow>>,
) {
    GlassCard {
        Text(text = "Invite an admin", color = DC.text, style = MaterialTheme.typography.titleMedium)
        Spacer(modifier = Modifier.height(8.dp))
        Field(
            value = email.value,
            onChange = { email.value = it },
            label = "Email",
        )
        Spacer(modifier = Modifier.height(10.dp))
        // The only check on the address is that it contains "@" (the false argument means case is
        // not ignored): "a@" enables the button, "alice.example" does not.
        GradientButton(
            text = "Send invite",
            modifier = Modifier.fillMaxWidth(),
            enabled = email.value.contains("@", false),
            onClick = {
                scope.launch {
                    // Only the invite call is inside runCatching, so a failed invite leaves the
                    // typed email in place for another try.
                    runCatching { Repo.inviteAdmin(email.value) }.onSuccess {
                        // Clearing the field also disables the button again, because an empty
                        // string has no "@".
                        email.value = ""
                        adminAdminsReload(admins)
                        AppState.notify("Invite recorded")
                    }.onFailure {
                        // The fallback text is used when the exception carries no message.
                        AppState.notify(it.message ?: "Invite failed")
                    }
                }
            }
        )
    }
}
