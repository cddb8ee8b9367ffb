/*
 * Renders one admin product row by looking up the product at an index and wrapping
 * AdminProductsCard in a GlassCard. Every row receives the same counts, isNew and editing state
 * holders and the same scope.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import store.digitalchacho.nativeapp.core.Product
import store.digitalchacho.nativeapp.ui.components.GlassCard

/** `items { p -> GlassCard { … } }` — builds the [Product] row. */
class AdminProductsItem(
    private val items: List<Product>,
    private val counts: MutableState<Map<String, Int>>,
    private val scope: CoroutineScope,
    private val isNew: MutableState<Boolean>,
    private val editing: MutableState<Product?>,
) {
    @Composable
    fun Content(itemScope: LazyItemScope, index: Int) {
        // The index must lie within items, or the list access throws.
        val p = items[index]
        GlassCard {
            AdminProductsCard(
                p,
                counts,
                scope,
                isNew,
                editing,
            )
        }
    }
}
