package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import store.digitalchacho.nativeapp.core.Product
import store.digitalchacho.nativeapp.ui.components.GlassCard

/** `items { p -> GlassCard { … } }` — builds the [Product] row. */
class AdminProductsItem(
    private val items: List<Any?>,
    private val counts: MutableState<*>,
    private val scope: CoroutineScope,
    private val isNew: MutableState<*>,
    private val editing: MutableState<*>,
) {
    @Composable
    fun Content(itemScope: LazyItemScope, index: Int) {
        // Throws ClassCastException if the entry at this index is not a Product.
        val p = items[index] as Product
        GlassCard {
            // Every card receives the same state holders and scope, passed as references rather
            // than as copies of their current values.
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
