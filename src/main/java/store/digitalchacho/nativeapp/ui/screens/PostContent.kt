/*
 * Lays out a post summary inside a column: a row with a category pill and an optional pinned pill,
 * a 6 dp gap, the title, and then the body clipped to four lines.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import store.digitalchacho.nativeapp.core.Post
import store.digitalchacho.nativeapp.ui.DC
import store.digitalchacho.nativeapp.ui.components.Pill

internal class PostContent(private val post: Post) {
    @Composable
    operator fun ColumnScope.invoke() {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // Underscores become spaces and the text is upper-cased, so a category of news_update
            // shows as NEWS UPDATE.
            Pill(post.category.replace('_',' ').uppercase(), DC.violet)
            // The 6 dp spacer sits inside the condition, so an unpinned post gets no trailing gap
            // after its category pill.
            if (post.pinned) { Spacer(Modifier.width(6.dp)); Pill("PINNED", DC.gold) }
        }
        Spacer(Modifier.height(6.dp))
        Text(post.title, color = DC.text, style = MaterialTheme.typography.titleMedium)
        Text(post.body, color = DC.muted, style = MaterialTheme.typography.bodySmall, maxLines = 4, overflow = TextOverflow.Ellipsis)
    }

}
