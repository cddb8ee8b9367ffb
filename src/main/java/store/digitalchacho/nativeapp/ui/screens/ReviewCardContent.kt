/*
 * Shows a review's stars, then its title and body as separate Text lines, laid out in the caller's
 * Column.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import store.digitalchacho.nativeapp.core.Review
import store.digitalchacho.nativeapp.ui.DC
import store.digitalchacho.nativeapp.ui.components.Stars

@Composable fun ColumnScope.ReviewCardContent(r: Review) {
    Stars(r.rating)
    // Title and body are each skipped when null, empty or whitespace-only.
    r.title?.takeIf { it.isNotBlank() }?.let { Text(it, color = DC.text, style = MaterialTheme.typography.titleMedium) }
    r.body?.takeIf { it.isNotBlank() }?.let { Text(it, color = DC.muted, style = MaterialTheme.typography.bodySmall) }
}
