/*
 * Packages the audit screen's state holders into a function object that takes a LazyListScope.
 * Calling it passes every captured state and the given list scope to adminAuditListContent, which
 * builds the list, and returns that function's result.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import store.digitalchacho.nativeapp.core.AuditEntry

// Builds the audit list content from the captured screen state.
class AdminAuditListContent(
    val scope: CoroutineScope,
    val actor: MutableState<String>,
    val action: MutableState<String>,
    val search: MutableState<String>,
    val shown: MutableState<Int>,
    val expanded: MutableState<Int?>,
    val entries: MutableState<List<AuditEntry>>,
) : Function1<LazyListScope, Any?> {
    override fun invoke(listScope: LazyListScope): Any? = adminAuditListContent(scope, actor, action, search, shown, expanded, entries, listScope)
}
