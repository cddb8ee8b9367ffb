/*
 * Draws the community call-to-action inside a column: a title, a muted subtitle, a 10 dp gap, and
 * then two buttons side by side, each opening an external link through openUrl with the held
 * context.
 */
package store.digitalchacho.nativeapp.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import store.digitalchacho.nativeapp.ui.DC
import store.digitalchacho.nativeapp.ui.components.GhostButton
import store.digitalchacho.nativeapp.ui.openUrl

/**
 * The context is used only by the two click handlers, which pass it to openUrl.
 */
internal class HomeScreenGlassCardContent(private val ctx: Context) {
    @Composable
    operator fun ColumnScope.invoke() {
        Text("Join the community", color = DC.text, style = MaterialTheme.typography.titleMedium)
        Text("Get drops, free methods and instant support first.", color = DC.muted, style = MaterialTheme.typography.bodySmall)
        Spacer(Modifier.height(10.dp))
        // Giving both buttons weight 1f splits the width left after the 8 dp gap evenly, so each
        // button gets half.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            GhostButton("WhatsApp group", Modifier.weight(1f)) { openUrl(ctx, "https://chat.whatsapp.com/ExampleGroupInvite") }
            GhostButton("Channel", Modifier.weight(1f)) { openUrl(ctx, "https://whatsapp.com/channel/ExampleChannelId") }
        }
    }

}
