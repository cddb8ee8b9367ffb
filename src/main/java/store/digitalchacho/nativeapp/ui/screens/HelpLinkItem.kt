/*
 * Renders a centered help line as a lazy-list item: a small muted chat icon, a gap, and tappable
 * text that opens an external chat link through openUrl using the stored Context.
 */
package store.digitalchacho.nativeapp.ui.screens

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import store.digitalchacho.nativeapp.ui.DC
import store.digitalchacho.nativeapp.ui.openUrl

/**
 * Keeps the Context only so the click handler can pass it to openUrl; the LazyItemScope argument
 * is not used.
 */
internal class HelpLinkItem(private val context: Context) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override operator fun invoke(scope: LazyItemScope) {
        // Full width plus center arrangement keeps the icon and text together in the middle, with
        // 8 dp of space above.
        Row(modifier = Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            // The icon is decorative, so it has no content description; it shares the muted tint
            // with the text.
            Icon(imageVector = Icons.Filled.Chat, contentDescription = null, modifier = Modifier.size(14.dp), tint = DC.muted)
            Spacer(modifier = Modifier.width(6.dp))
            Text(
                text = "Need help? WhatsApp +15550100000",
                modifier = Modifier.clickable {
                    // Runs only when the text is tapped, not during composition.
                    openUrl(context, "https://wa.me/15550100000")
                },
                color = DC.muted,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
