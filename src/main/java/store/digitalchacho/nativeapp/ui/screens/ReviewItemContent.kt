/*
 * Draws the review at a given list index inside a GlassCard. The LazyItemScope argument is never
 * used.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import store.digitalchacho.nativeapp.core.Review
import store.digitalchacho.nativeapp.ui.components.GlassCard

internal class ReviewItemContent(
    private val reviews: List<Review>,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if the index is outside reviews, so the item count must match reviews.size.
        val review = reviews[index]
        GlassCard { ReviewCardContent(review) }
    }
}
