/*
 * Renders the admin form for composing a broadcast: a multi-line message field, a row of three
 * selectable kind chips, and buttons to send or stop broadcasts. The message text and chosen kind
 * live in two MutableState holders supplied by the caller, so typing and chip taps update them
 * directly. The send button launches broadcastSend on the supplied coroutine scope with those
 * holders. The class is itself a composable lambda over ColumnScope, so it can be passed wherever
 * column content is expected.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import store.digitalchacho.nativeapp.ui.DC
import store.digitalchacho.nativeapp.ui.components.Field
import store.digitalchacho.nativeapp.ui.components.GhostButton
import store.digitalchacho.nativeapp.ui.components.GradientButton

/**
 * Holds no state of its own; every edit goes through the passed-in holders.
 */
internal class AdminBroadcastColumnContent(
    val scope: CoroutineScope,
    val message: MutableState<String>,
    val kind: MutableState<String>,
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(columnScope: ColumnScope) {
        Field(message.value, { message.value = it }, "Message", singleLine = false, minLines = 3)
        Spacer(Modifier.height(8.dp))
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The selection test is plain string equality, so if kind holds any other value, no
            // chip is highlighted.
            listOf("info", "success", "warning").forEach { k ->
                val selected = k == kind.value
                Text(
                    k,
                    Modifier
                        .clip(RoundedCornerShape(14.dp))
                        .background(if (selected) DC.gold else DC.glass)
                        .clickable { kind.value = k }
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    color = if (selected) Color.Black else DC.muted,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
        Spacer(Modifier.height(10.dp))
        // Enabled only when the message has a non-whitespace character, so "   " keeps it
        // disabled; the holders themselves are passed, so broadcastSend reads their values when
        // the coroutine runs.
        GradientButton(
            "Send broadcast",
            Modifier.fillMaxWidth(),
            enabled = message.value.isNotBlank(),
        ) { scope.launch { broadcastSend(message, kind) } }
        Spacer(Modifier.height(8.dp))
        // Always enabled, whatever the message or kind.
        GhostButton("Stop all broadcasts", Modifier.fillMaxWidth()) {
            scope.launch { broadcastStop() }
        }
    }
}
