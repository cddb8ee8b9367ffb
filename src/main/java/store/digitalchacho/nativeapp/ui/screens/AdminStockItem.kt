/*
 * Shows a card with a multi-line text field bound to bulk and a button that sends the pasted lines
 * to Repo.addStock under the value in pid. Sending runs in a coroutine on scope. On success it
 * clears bulk, then calls reload with pid and items, then AppState.refreshAll, then shows a
 * confirmation. Any exception is shown instead, with a fallback text when it has no message.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.Repo
import store.digitalchacho.nativeapp.core.StockItem
import store.digitalchacho.nativeapp.ui.components.Field
import store.digitalchacho.nativeapp.ui.components.GlassCard
import store.digitalchacho.nativeapp.ui.components.GradientButton

@Composable internal fun LazyItemScope.AdminStockItem(
    scope: CoroutineScope,
    bulk: MutableState<String>,
    pid: MutableState<String>,
    items: MutableState<List<StockItem>>,
) {
    GlassCard {
        Field(bulk.value, { bulk.value = it }, "Paste stock lines", singleLine = false, minLines = 4)
        Spacer(Modifier.height(10.dp))
        // The button is enabled only when the text is not blank, so text made only of whitespace
        // never reaches Repo.addStock.
        GradientButton("Add stock", Modifier.fillMaxWidth(), enabled = bulk.value.isNotBlank()) {
            scope.launch {
                // lines() splits on line breaks, so "a\nb" sends two entries; blank lines inside
                // the text are passed through, not removed.
                runCatching { Repo.addStock(pid.value, bulk.value.lines()) }
                    .onSuccess { bulk.value=""; reload(pid, items); AppState.refreshAll(); AppState.notify("Stock added") }
                    .onFailure { AppState.notify(it.message ?: "Could not add stock") }
            }
        }
    }
}
