/*
 * Renders the coupon at a given list index inside a glass card, passing the shared coroutine scope
 * and coupon list state on to the card content so it can act on the list.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import store.digitalchacho.nativeapp.core.Coupon
import store.digitalchacho.nativeapp.ui.components.GlassCard

class AdminCouponsItemContent(
    private val items: List<Coupon>,
    private val scope: CoroutineScope,
    private val coupons: MutableState<List<Coupon>>,
) {
    @Composable
    fun Content(item: LazyItemScope, index: Int) {
        // An index outside the items list throws.
        val c = items[index]
        GlassCard { CouponCardContent(c, scope, coupons) }
    }
}
