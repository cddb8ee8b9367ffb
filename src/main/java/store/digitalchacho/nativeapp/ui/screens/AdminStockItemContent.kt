/*
 * Renders one lazy-list row in which each entry is a group of products, laid out side by side as
 * selectable chips. The shared productId state holds the selection. Tapping a chip writes its id,
 * and a chip whose id matches is drawn gold with black text. The index must be within the range of
 * items.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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

import store.digitalchacho.nativeapp.core.Product
import store.digitalchacho.nativeapp.ui.DC

internal class AdminStockItemContent(
    private val items: List<List<Product>>,
    private val productId: MutableState<String>,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val products = items[index]
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // Each chip has a weight of 1f, so the chips split the width equally. For example, two
            // products get half the width each.
            products.forEach { product ->
                val selected = product.id == productId.value
                // The label shows the name and the available stock, as in "Name (3)". The clip
                // comes before the background so the fill is rounded, and the padding comes after
                // clickable so the padded area also responds to taps.
                Text(
                    text = "${product.name} (${product.available_stock})",
                    color = if (selected) Color.Black else DC.muted,
                    style = MaterialTheme.typography.labelSmall,
                    modifier = Modifier.weight(1f).clip(RoundedCornerShape(14.dp)).background(if (selected) DC.gold else DC.glass).clickable { productId.value = product.id }.padding(10.dp),
                )
            }
            // A lone product keeps the same width as in a full row.
            if (products.size == 1) Spacer(Modifier.weight(1f))
        }
    }
}
