/*
 * Renders a review entry form inside a lazy list item, with a five-star picker, headline and body
 * fields, and a button. Every form value lives in a MutableState supplied by the caller, and this
 * code reads and writes it in place. The button resets those values and sets showReview to false.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import store.digitalchacho.nativeapp.core.Product
import store.digitalchacho.nativeapp.core.Review
import store.digitalchacho.nativeapp.ui.DC
import store.digitalchacho.nativeapp.ui.components.Field
import store.digitalchacho.nativeapp.ui.components.GlassCard
import store.digitalchacho.nativeapp.ui.components.GradientButton

@Composable fun LazyItemScope.ProductDetailReviewsItem(scope: CoroutineScope, product: Product, rating: MutableState<Int>, reviewTitle: MutableState<String>, reviewBody: MutableState<String>, showReview: MutableState<Boolean>, reviews: MutableState<List<Review>>) {
    // Star i is drawn filled when i <= rating.value, and clicking it sets rating to i, so a rating
    // of 3 shows three filled and two empty stars.
    GlassCard {
        // star picker
        Row(verticalAlignment = Alignment.Top) {
            (1..5).forEach { i -> Text(if (i <= rating.value) "★" else "☆", Modifier.clickable { rating.value = i }.padding(end = 4.dp), color = DC.gold, style = MaterialTheme.typography.headlineMedium) }
        }
        Spacer(Modifier.height(8.dp))
        Field(reviewTitle.value, { reviewTitle.value = it }, "Headline")
        Spacer(Modifier.height(8.dp))
        // The body field spans several lines with at least three visible, unlike the single-line
        // headline.
        Field(reviewBody.value, { reviewBody.value = it }, "Your experience", singleLine = false, minLines = 3)
        Spacer(Modifier.height(10.dp))
        // The reset runs in a coroutine on the caller's scope: both fields empty, rating back to
        // 5, form hidden.
        GradientButton("Post review", Modifier.fillMaxWidth()) { scope.launch {
            reviewTitle.value = ""; reviewBody.value = ""; rating.value = 5; showReview.value = false
        } }
    }
}
