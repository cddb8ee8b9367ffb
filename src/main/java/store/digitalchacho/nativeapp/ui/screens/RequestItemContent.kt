package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import store.digitalchacho.nativeapp.core.ProductRequest
import store.digitalchacho.nativeapp.ui.components.GlassCard

/** Lazy list item content: shows the request at the given index inside a glass card. */
class RequestItemContent(
    private val items: List<ProductRequest>
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Index must fall within items, so the lazy list should take its count from this same
        // list, or this throws.
        val request = items[index]
        GlassCard(
            content = { RequestDetailsContent(request) }
        )
    }
}
