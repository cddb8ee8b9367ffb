/*
 * Turns the coupon form's text fields into a Coupon and saves it through Repo, and any exception
 * is caught by runCatching and shown as a notification.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.runtime.MutableState

import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.Coupon
import store.digitalchacho.nativeapp.core.Repo

// Saves a new coupon from the form fields; on success clears the fields and reloads the list.
internal suspend fun createAdminCoupon(
    code: MutableState<String>, kind: MutableState<String>, value: MutableState<String>,
    minAmount: MutableState<String>, maxUses: MutableState<String>,
    coupons: MutableState<List<Coupon>>,
) = runCatching {
    // Unparseable value or minimum becomes 0.0, while an unparseable maxUses becomes null.
    Repo.saveCoupon(
        Coupon(
            id = "", code = code.value, type = kind.value, value = value.value.toDoubleOrNull() ?: 0.0,
            minAmount = minAmount.value.toDoubleOrNull() ?: 0.0, maxUses = maxUses.value.toIntOrNull(),
        ),
        add = true,
    )
}.onSuccess {
    // kind is left as is, so the next coupon keeps the last chosen type.
    code.value = ""; value.value = ""; minAmount.value = ""; maxUses.value = ""
    reloadCoupons(coupons); AppState.notify("Code created")
}.onFailure { AppState.notify(it.message ?: "Could not create code") }
