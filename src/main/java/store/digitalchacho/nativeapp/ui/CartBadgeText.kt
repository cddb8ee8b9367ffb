package store.digitalchacho.nativeapp.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Badge content showing the number of items in the cart. */
internal fun cartBadgeText(
    cartCount: Int,
): @Composable RowScope.() -> Unit = {
    Text(cartCount.toString())
}
