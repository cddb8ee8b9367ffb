/*
 * Renders the post at a list index as a clickable GlassCard, with PostContent drawing its body and
 * OpenPostLink built as the click handler.
 */
package store.digitalchacho.nativeapp.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import store.digitalchacho.nativeapp.core.Post
import store.digitalchacho.nativeapp.ui.components.GlassCard

internal class PostItemContent(
    private val items: List<Post>,
    private val ctx: Context
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val post = items[index]
        // Keyed on post and ctx, so recompositions reuse the same handler until either changes.
        val onClick = remember(post, ctx) { OpenPostLink(post, ctx) }
        GlassCard(onClick = onClick) { with(PostContent(post)) { invoke() } }
    }
}
