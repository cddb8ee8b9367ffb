/*
 * Renders one card of an admin post list. It looks up the post at the given index in items, then
 * shows its title with a category pill, and Edit and Delete buttons below. The editor MutableState
 * fields and posts belong to the caller and are shared with it. Edit passes the editor fields to
 * loadIntoEditor, and Delete passes coroutineScope and posts to delete.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import store.digitalchacho.nativeapp.core.Post
import store.digitalchacho.nativeapp.core.Repo
import store.digitalchacho.nativeapp.ui.DC
import store.digitalchacho.nativeapp.ui.components.GhostButton
import store.digitalchacho.nativeapp.ui.components.GlassCard
import store.digitalchacho.nativeapp.ui.components.Pill

/**
 * One card of the admin post list: title with category pill, then edit and delete actions.
 */
internal class AdminPostItemContent(
    private val items: List<Post>,
    private val coroutineScope: CoroutineScope,
    private val editId: MutableState<String>,
    private val title: MutableState<String>,
    private val body: MutableState<String>,
    private val category: MutableState<String>,
    private val link: MutableState<String>,
    private val image: MutableState<String>,
    private val pinned: MutableState<Boolean>,
    private val posts: MutableState<List<Post>>,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // index must lie within items, or this throws IndexOutOfBoundsException.
        val p = items[index]
        GlassCard {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the title all the row width the pill leaves, so the pill stays
                // at the right end.
                Text(
                    p.title,
                    Modifier.weight(1f),
                    color = DC.text,
                    style = MaterialTheme.typography.titleMedium,
                )
                // replace swaps every underscore, so a category of "new_release" shows as "NEW
                // RELEASE".
                Pill(p.category.replace('_', ' ').uppercase(), DC.violet)
            }
            // Keeps an 8dp gap between the title row and the action buttons.
            Spacer(Modifier.height(8.dp))
            // Both buttons use weight(1f), so each takes half of the row after the 8dp gap.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Load the post into the editor fields.
                GhostButton("Edit", Modifier.weight(1f), { p.loadIntoEditor(editId, title, body, category, link, image, pinned) })
                // Deleting goes through the reporting delete path, so a failure is shown, not thrown.
                GhostButton("Delete", Modifier.weight(1f), { p.delete(coroutineScope, posts) })
            }
        }
    }
}
