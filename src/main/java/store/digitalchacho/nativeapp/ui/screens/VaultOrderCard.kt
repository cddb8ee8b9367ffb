/*
 * Draws one vault order card in a lazy list, picked by index from the order list it was built
 * with.
 */
package store.digitalchacho.nativeapp.ui.screens

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import kotlinx.coroutines.CoroutineScope

import store.digitalchacho.nativeapp.core.Order
import store.digitalchacho.nativeapp.ui.components.GlassCard

/**
 * The class is a composable function object, so a lazy items call can invoke it with its item
 * scope and index.
 */
internal class VaultOrderCard(val items: List<Order>, val ctx: Context, val scope: CoroutineScope) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override operator fun invoke(lazyItemScope: LazyItemScope, idx: Int) {
        // idx must be within items. The caller passes items.size as the count, which keeps it in
        // range.
        val order = items[idx]
        GlassCard {
            OrderCardContent(order, ctx, scope)
        }
    }
}
