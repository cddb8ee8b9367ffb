/*
 * Renders the promo-code section: a text field bound to coupon, an Apply button that launches
 * applyCoupon on the given scope, and a pill once a code is applied. The field writes coupon,
 * applyCoupon fills discount and appliedCode, and the pill reads both, so all three must be the
 * caller's shared holders.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import store.digitalchacho.nativeapp.core.Price
import store.digitalchacho.nativeapp.ui.DC
import store.digitalchacho.nativeapp.ui.components.Field
import store.digitalchacho.nativeapp.ui.components.GhostButton
import store.digitalchacho.nativeapp.ui.components.Pill

@Composable
internal fun ColumnScope.CouponFieldColumn(
    currency: String,
    scope: CoroutineScope,
    subtotal: Double,
    coupon: MutableState<String>,
    discount: MutableState<Double>,
    appliedCode: MutableState<String?>,
) {
        Text("Promo code", color = DC.text, style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.Top) {
            // weight(1f) gives the field whatever row width remains after the spacer and the 96 dp
            // button.
            Field(
                value = coupon.value,
                onChange = { coupon.value = it },
                label = "Code",
                modifier = Modifier.weight(1f),
            )
            Spacer(Modifier.width(8.dp))
            GhostButton(
                text = "Apply",
                modifier = Modifier.width(96.dp),
                onClick = {
                    scope.launch {
                        // Uses the subtotal and currency captured at this composition; typing in
                        // the field never clears an earlier discount.
                        applyCoupon(subtotal, currency, coupon, discount, appliedCode)
                    }
                },
            )
        }
        // Appears only while appliedCode is non-null, that is after a successful apply.
        appliedCode.value?.let {
            Spacer(Modifier.height(6.dp))
            Pill("$it · −${Price.format(discount.value, currency)}", DC.mint)
        }
    }
