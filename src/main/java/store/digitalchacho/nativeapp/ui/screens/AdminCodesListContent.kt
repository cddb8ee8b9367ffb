package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// Builds the promo-code list content from the captured screen state.
class AdminCodesListContent(
    val formOpen: MutableState<Boolean>,
    val code: MutableState<String>,
    val kind: MutableState<String>,
    val value: MutableState<String>,
    val minAmount: MutableState<String>,
    val maxUses: MutableState<String>,
    val showInactive: MutableState<Boolean>,
    val scope: CoroutineScope,
    val limit: MutableState<Int?>,
) : Function1<LazyListScope, Any?> {
    /**
     * Captured states are forwarded in constructor order with the LazyListScope appended last; the
     * result is whatever adminCodesListContent returns, typed Any? to satisfy Function1.
     */
    override fun invoke(listScope: LazyListScope): Any? = adminCodesListContent(formOpen, code, kind, value, minAmount, maxUses, showInactive, scope, limit, listScope)
}
