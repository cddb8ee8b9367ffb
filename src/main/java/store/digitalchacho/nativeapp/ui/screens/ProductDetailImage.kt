/*
 * Renders the product's main picture inside a list item, loaded asynchronously by Coil from
 * sizedImage(product.image, 1024), with the product name as its content description.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import store.digitalchacho.nativeapp.core.Product
import store.digitalchacho.nativeapp.ui.DC
import store.digitalchacho.nativeapp.ui.components.sizedImage

@Composable
private fun LazyItemScope.ProductDetailImage(product: Product) {
    // Aspect ratio 1.1 sets height to width divided by 1.1, so 330dp wide gives 300dp tall; Crop
    // fills that box and trims overflow, and clipping before background also rounds the
    // placeholder color.
    AsyncImage(
        model = sizedImage(product.image, 1024), contentDescription = product.name,
        contentScale = ContentScale.Crop,
        modifier = Modifier.fillMaxWidth().aspectRatio(1.1f).clip(RoundedCornerShape(22.dp)).background(DC.surfaceAlt)
    )
}
