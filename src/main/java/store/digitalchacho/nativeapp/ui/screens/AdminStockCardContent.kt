/*
 * Renders one stock entry inside a column: its content text beside a status pill, plus a Delete
 * link for available entries. The link's click handler is an AdminStockDeleteAction that receives
 * the coroutine scope, the item, and the shared productId and items states.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import kotlinx.coroutines.CoroutineScope

import store.digitalchacho.nativeapp.core.StockItem
import store.digitalchacho.nativeapp.ui.DC
import store.digitalchacho.nativeapp.ui.components.Pill

internal class AdminStockCardContent(
    private val item: StockItem,
    private val scope: CoroutineScope,
    private val productId: MutableState<String>,
    private val items: MutableState<List<StockItem>>,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The weight of 1f makes the text fill the row's leftover width, which pushes the pill
            // to the end.
            Text(item.content, color = DC.text, style = MaterialTheme.typography.bodySmall, modifier = Modifier.weight(1f))
            // A status of "sold" gets a muted pill, and every other status gets mint.
            Pill(item.status.uppercase(), if (item.status == "sold") DC.muted else DC.mint)
        }
        // Only stock that has not been sold can be removed.
        if (item.status == "available") {
            Text("Delete", color = DC.danger, style = MaterialTheme.typography.labelSmall, modifier = Modifier.clickable(onClick = AdminStockDeleteAction(scope, item, productId, items)))
        }
    }
}
