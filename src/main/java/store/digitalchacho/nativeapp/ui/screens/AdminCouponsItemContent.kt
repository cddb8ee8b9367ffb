package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import store.digitalchacho.nativeapp.core.Coupon
import store.digitalchacho.nativeapp.ui.components.GlassCard

class AdminCouponsItemContent(
    private val items: List<Any?>,
    private val scope: CoroutineScope,
    private val coupons: MutableState<List<Coupon>>,
) {
    @Composable
    fun Content(item: LazyItemScope, index: Int) {
        // Every entry in items must be a Coupon. Any other value, including null, makes this cast
        // throw.
        val c = items[index] as Coupon
        GlassCard { CouponCardContent(c, scope, coupons) }
    }
}
