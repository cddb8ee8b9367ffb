package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import store.digitalchacho.nativeapp.core.CartLine
import store.digitalchacho.nativeapp.ui.components.GlassCard

/**
 * Per-item content of the cart list: shows the line at the given index
 * inside a [GlassCard], priced in the cart's currency.
 */
class CartLineItemContent(
    private val items: List<CartLine>,
    private val currency: String,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or List indexing throws IndexOutOfBoundsException, so
        // the list's item count must match items.
        val line = items[index]
        GlassCard {
            CartLineDetails(line, currency)
        }
    }
}
