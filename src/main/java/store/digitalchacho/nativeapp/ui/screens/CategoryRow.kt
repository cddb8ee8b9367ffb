/*
 * Shows a horizontally scrolling row of category chips tied to a caller-owned MutableState.
 * Tapping a chip writes its label into that state, and the recomposition that follows redraws the
 * chip whose label equals the stored value in gold with black text.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import store.digitalchacho.nativeapp.ui.DC

@Composable
internal fun LazyItemScope.CategoryRow(categories: List<String>, category: MutableState<String>) {
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Items are addressed by index with no key, so an empty list draws an empty row.
        items(categories.size) { i ->
            val c = categories[i]
            // This is an exact string match: if the state holds a value absent from the list, no
            // chip is active, and duplicate labels all light up.
            val active = c == category.value
            Text(
                c,
                modifier = Modifier
                    .clip(CircleShape)
                    .background(if (active) DC.gold else DC.glass)
                    .border(1.dp, DC.line, CircleShape)
                    .clickable { category.value = c }
                    .padding(horizontal = 14.dp, vertical = 8.dp),
                color = if (active) Color.Black else DC.muted,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}
