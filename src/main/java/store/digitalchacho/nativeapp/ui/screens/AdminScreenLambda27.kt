package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import store.digitalchacho.nativeapp.core.AuditEntry

// Builds the audit list content from the captured screen state.
class AdminScreenLambda27(
    val scope: CoroutineScope,
    val firstText: MutableState<String>,
    val secondText: MutableState<String>,
    val thirdText: MutableState<String>,
    val number: MutableState<Int>,
    val optionalNumber: MutableState<Int?>,
    val entries: MutableState<List<AuditEntry>>,
) : Function1<LazyListScope, Any?> {
    /**
     * Every call passes the same captured states, so the list reads their current values each time
     * it is built; the list scope always goes last.
     */
    override fun invoke(listScope: LazyListScope): Any? = adminAuditListContent(this.scope, this.firstText, this.secondText, this.thirdText, this.number, this.optionalNumber, this.entries, listScope)
}
