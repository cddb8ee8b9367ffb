/*
 * Places the promo-code column inside a GlassCard as a lazy-list item, passing scope and coupon
 * state straight through.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import store.digitalchacho.nativeapp.ui.components.GlassCard

/**
 * As a LazyItemScope extension it can only be called from inside a lazy list item.
 */
@Composable
internal fun LazyItemScope.CouponItemContent(
    currency: String,
    scope: CoroutineScope,
    subtotal: Double,
    coupon: MutableState<String>,
    discount: MutableState<Double>,
    appliedCode: MutableState<String?>,
) {
        GlassCard { CouponFieldColumn(currency, scope, subtotal, coupon, discount, appliedCode) }
    }
