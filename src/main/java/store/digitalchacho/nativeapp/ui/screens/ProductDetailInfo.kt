/*
 * Lays out the text block of a product detail item: a status pill with an optional star rating and
 * review count, then the name, tagline and price label. The caller supplies stock state, average
 * rating and the reviews list, so nothing is computed from the reviews here beyond their count.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import store.digitalchacho.nativeapp.core.Price
import store.digitalchacho.nativeapp.core.Product
import store.digitalchacho.nativeapp.core.Review
import store.digitalchacho.nativeapp.ui.DC
import store.digitalchacho.nativeapp.ui.components.Pill
import store.digitalchacho.nativeapp.ui.components.Stars

@Composable
private fun LazyItemScope.ProductDetailInfo(product: Product, currency: String, inStock: Boolean, avg: Double, reviews: MutableState<List<Review>>) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // is_free is checked first, so a free product shows FREE even when inStock is false;
        // otherwise a stock of 3 reads "IN STOCK · 3".
        if (product.is_free) Pill("FREE", DC.mint) else if (inStock) Pill("IN STOCK · ${product.available_stock}", DC.cyan) else Pill("SOLD OUT", DC.danger)
        // With no reviews the stars and the count are both hidden, so avg is never shown in that
        // case.
        if (reviews.value.isNotEmpty()) {
            Spacer(Modifier.width(8.dp)); Stars(avg); Spacer(Modifier.width(4.dp))
            Text("${reviews.value.size}", color = DC.muted, style = MaterialTheme.typography.bodySmall)
        }
    }
    Spacer(Modifier.height(8.dp))
    Text(product.name, color = DC.text, style = MaterialTheme.typography.displaySmall)
    Text(product.tagline, color = DC.muted, style = MaterialTheme.typography.bodyLarge)
    Spacer(Modifier.height(8.dp))
    Text(Price.label(product, currency), color = DC.gold, style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Black)
}
