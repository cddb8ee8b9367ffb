/*
 * Renders one lazy-list item as a GlassCard, and HomeScreenGlassCardContent draws the card's body
 * with the same context.
 */
package store.digitalchacho.nativeapp.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import store.digitalchacho.nativeapp.ui.components.GlassCard

internal class HomeScreenCommunityItem(private val ctx: Context) {
    @Composable
    operator fun LazyItemScope.invoke() {
        GlassCard {
            with(HomeScreenGlassCardContent(ctx)) { invoke() }
        }
    }

}
