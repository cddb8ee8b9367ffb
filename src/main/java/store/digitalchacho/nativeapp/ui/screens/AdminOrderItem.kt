/*
 * Renders one admin order row by wrapping the row content for the order at the given index in a
 * glass card. The caller's scope, note, status and order-list states are passed straight through
 * to that content.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import store.digitalchacho.nativeapp.core.Order
import store.digitalchacho.nativeapp.ui.components.GlassCard

@Composable
internal fun List<Order>.AdminOrderItem(
    item: LazyItemScope,
    index: Int,
    scope: CoroutineScope,
    note: MutableState<String>,
    status: MutableState<String?>,
    orders: MutableState<List<Order>>,
) {
    // The index must lie within this list, or this[index] throws.
    val o = this[index]
    GlassCard { with(AdminOrdersRowContent(o, scope, note, status, orders)) { Content() } }
}
