/*
 * Draws a row of tappable status filter chips. Tapping a chip writes its value into the shared
 * status state, and whichever chip's value equals that state is highlighted. Filtering itself
 * happens wherever the state is read.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import store.digitalchacho.nativeapp.ui.DC

internal class OrderStatusFilterItem(
    private val status: MutableState<String?>,
) {
    @Composable
    fun Content(item: LazyItemScope) {
        // Chips sit side by side, 8dp apart, in a fixed order with All last.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // A null status selects all orders.
            listOf("pending" to "Pending", "approved" to "Approved", "rejected" to "Rejected", null to "All")
                .forEach { (v, label) ->
                    val sel = status.value == v
                    // A chip is selected when its value equals the state, so a null state lights
                    // only All. Selected chips are black on gold and the others muted on glass.
                    // Clip comes before background so the fill is rounded, and clickable comes
                    // before padding so the padding is tappable too.
                    Text(
                        label,
                        color = if (sel) Color.Black else DC.muted,
                        style = MaterialTheme.typography.labelSmall,
                        modifier =
                            Modifier
                                .clip(RoundedCornerShape(20.dp))
                                .background(if (sel) DC.gold else DC.glass)
                                .clickable { status.value = v }
                                .padding(horizontal = 12.dp, vertical = 8.dp),
                    )
                }
        }
    }
}
