/*
 * Draws one admin entry of a lazy list, chosen by index from items: the email, a SUPER or ADMIN
 * pill, and for non-super rows a full-width remove button shown only while the signed-in user is
 * super. The button's action is an AdminAdminsRevokeAction built from the shared coroutine scope,
 * the row and the adminsState list this object is given.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import store.digitalchacho.nativeapp.core.AdminRow
import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.ui.DC
import store.digitalchacho.nativeapp.ui.components.GhostButton
import store.digitalchacho.nativeapp.ui.components.GlassCard
import store.digitalchacho.nativeapp.ui.components.Pill

class AdminAdminsItemContent(
    private val items: List<AdminRow>,
    private val scope: CoroutineScope,
    private val adminsState: MutableState<List<AdminRow>>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index must be within items, or the list lookup throws.
        val row = items[index]
        GlassCard {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A null email shows as empty text, and weight(1f) gives the text the width the
                // pill leaves.
                Text(row.email ?: "", color = DC.text, modifier = Modifier.weight(1f))
                Pill(if (row.is_super) "SUPER" else "ADMIN", if (row.is_super) DC.gold else DC.cyan)
            }
            // Both flags are checked, so super admin rows never get a remove button and users who
            // are not super see none.
            if (AppState.isSuper.value && !row.is_super) {
                Spacer(Modifier.height(8.dp))
                // The remove action is rebuilt only when the scope or the row changes.
                val onRemove = remember(scope, row) { AdminAdminsRevokeAction(scope, row, adminsState) }
                GhostButton("Remove admin", Modifier.fillMaxWidth(), onRemove)
            }
        }
    }
}
