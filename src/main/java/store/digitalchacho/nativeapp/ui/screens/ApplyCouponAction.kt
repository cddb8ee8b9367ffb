/*
 * Asks the repository to check the typed code against the subtotal and currency, then copies the
 * returned discount and code into the caller's state holders and posts a notice through AppState.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.runtime.MutableState
import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.Price
import store.digitalchacho.nativeapp.core.Repo

// Only the repository call is guarded; any failure is reported to the user.
internal suspend fun applyCoupon(
    subtotal: Double,
    currency: String,
    coupon: MutableState<String>,
    discount: MutableState<Double>,
    appliedCode: MutableState<String?>,
) {
                runCatching {
                    Repo.applyCoupon(coupon.value, subtotal, currency)
                }.onSuccess { r ->
                    discount.value = r.discount
                    // A non-null code here is what makes CouponFieldColumn show its applied-code
                    // pill.
                    appliedCode.value = r.code
                    AppState.notify("Code applied — you saved ${Price.format(r.discount, currency)}")
                }.onFailure { AppState.notify(it.message ?: "Invalid code") }
            }
