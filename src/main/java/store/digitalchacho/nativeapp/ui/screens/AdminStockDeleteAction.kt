/*
 * A no-argument callback that deletes one stock item by its id in a coroutine on the given scope,
 * then calls reload and AppState.refreshAll on success or shows the error on failure.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.Repo
import store.digitalchacho.nativeapp.core.StockItem

internal class AdminStockDeleteAction(
    private val scope: CoroutineScope,
    private val item: StockItem,
    private val pid: MutableState<String>,
    private val items: MutableState<List<StockItem>>,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // runCatching sends any exception to onFailure, and a null message falls back to the
            // fixed text.
            runCatching { Repo.deleteStock(item.id) }
                .onSuccess { reload(pid, items); AppState.refreshAll() }
                .onFailure { AppState.notify(it.message ?: "Delete failed") }
        }
    }
}
