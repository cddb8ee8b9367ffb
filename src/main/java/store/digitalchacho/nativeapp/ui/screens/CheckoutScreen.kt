/*
 * Shows the manual-payment checkout in Compose. It offers payment methods for the current currency
 * and collects the payer's name, email, transaction ID, an optional proof image and a coupon, then
 * shows an order summary. The form state lives in remembered MutableStates inside CheckoutScreen,
 * while the cart, currency, connectivity and user details come from the shared AppState and
 * Session objects. Subtotal and total are recomputed on every recomposition. When offline, only a
 * retry prompt is drawn. Placing an order checks the fields, builds multipart parts and a JSON
 * extras map, and calls Api. On success it clears the cart and navigates to the success route; on
 * failure it shows the error text.
 */
package store.digitalchacho.nativeapp.ui.screens

import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CloudUpload
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.ReceiptLong
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import store.digitalchacho.nativeapp.core.Api
import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.PaymentMethod
import store.digitalchacho.nativeapp.core.Session
import store.digitalchacho.nativeapp.core.friendly
import store.digitalchacho.nativeapp.core.rateMoney
import store.digitalchacho.nativeapp.ui.components.EmptyState
import store.digitalchacho.nativeapp.ui.components.GradientButton
import store.digitalchacho.nativeapp.ui.components.RemoteImage
import store.digitalchacho.nativeapp.ui.DC

@Composable
fun CheckoutScreen(nav: NavController) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // Read from AppState on each recomposition, so switching currency elsewhere re-filters the
    // methods and relabels every amount below.
    val currency = AppState.currency.value
    // A method with a blank currency counts as usable for any currency.
    val matching = AppState.paymentMethods.value.filter { it.currency == currency || it.currency.isBlank() }
    // If no method fits the currency, the whole list is offered instead of none. Only when
    // AppState has no methods at all does the list end up empty, which shows the "No payment
    // methods" message.
    val methods = matching.ifEmpty { AppState.paymentMethods.value }
    // Keyed on methods, so a list that differs by equality resets the choice to its first entry.
    // The choice is null when the list is empty, which the place-order handler rejects.
    val selected = remember(methods) { mutableStateOf<PaymentMethod?>(methods.firstOrNull()) }
    // Prefilled once from Session; later changes to Session do not overwrite what the user typed.
    val fullName = remember { mutableStateOf(Session.fullName ?: "") }
    val email = remember { mutableStateOf(Session.email ?: "") }
    val transactionId = remember { mutableStateOf("") }
    val couponCode = remember { mutableStateOf("") }
    // Kept in the same money units as subtotal. The coupon item writes a positive value here when
    // a code is accepted.
    val discount = remember { mutableStateOf(0.0) }
    val couponError = remember { mutableStateOf<String?>(null) }
    val appliedCode = remember { mutableStateOf<String?>(null) }
    val filePick = remember { mutableStateOf<Uri?>(null) }
    val placing = remember { mutableStateOf(false) }

    // A cancelled pick delivers null, which clears any proof chosen earlier.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> filePick.value = uri }

    val subtotal = AppState.subtotal()
    // Clamped so a discount larger than the subtotal gives zero, not a negative total; for
    // example, subtotal 40.0 and discount 50.0 give 0.0.
    val total = (subtotal - discount.value).coerceAtLeast(0.0)

    // The remember calls above still run before this early return, so typed values and the chosen
    // method survive a drop in connection.
    if (!AppState.online.value) {
        // Checkout needs a connection so the payment can be verified.
        Column(
            Modifier.fillMaxSize().padding(20.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            EmptyState(
                "You're offline",
                "Checkout needs a connection so your payment can be verified.",
            )
            // The result of Api.isOnline() is written back to AppState.online, and a true value
            // recomposes this screen into the full form.
            GradientButton(
                text = "Try again",
                modifier = Modifier.fillMaxWidth(),
                onClick = { AppState.online.value = Api.isOnline() },
            )
        }
        return
    }

    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(14.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            Column {
                Text("Checkout", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.ExtraBold)
                Text("Pay manually, upload proof, and track your order.", style = MaterialTheme.typography.bodyMedium, color = DC.muted)
            }
        }

        // ---- Payment method picker ----
        item {
            Card(shape = CardDefaults.shape, colors = CardDefaults.cardColors(containerColor = DC.surface)) {
                Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    Text("Choose a payment method", fontWeight = FontWeight.ExtraBold)
                    if (methods.isEmpty()) {
                        Text("No payment methods configured.", color = DC.danger, fontWeight = FontWeight.SemiBold)
                    }
                    // Rows are drawn with forEach inside one item, so every method is composed at
                    // once rather than lazily.
                    methods.forEach { m ->
                        val active = selected.value?.id == m.id
                        val borderColor = if (active) DC.cyan else DC.line
                        val borderWidth = if (active) 2.dp else 1.dp
                        // The active row gets a faint cyan tint over the surface colour, in
                        // addition to its thicker border.
                        val bg = if (active) DC.cyan.copy(alpha = 0.14f) else MaterialTheme.colorScheme.surface
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(14.dp))
                                .border(borderWidth, borderColor, RoundedCornerShape(14.dp))
                                .background(bg)
                                .clickable { selected.value = m }
                                .padding(12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // logo_url is preferred, and logo is used only when logo_url is null.
                            RemoteImage(url = m.logo_url ?: m.logo, contentDescription = m.name, modifier = Modifier.size(54.dp), rounded = 0)
                            Spacer(Modifier.width(10.dp))
                            Column(Modifier.weight(1f)) {
                                Text(m.name, fontWeight = FontWeight.ExtraBold)
                                Text(m.account_title, style = MaterialTheme.typography.bodySmall, color = DC.muted)
                            }
                            Column(horizontalAlignment = Alignment.End) {
                                Text(m.account_number, color = DC.cyan, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodySmall)
                                // The branch line is omitted when it is null or blank, so only
                                // bank-type entries show it.
                                if (!m.bank_branch.isNullOrBlank()) {
                                    Text(m.bank_branch ?: "", style = MaterialTheme.typography.bodySmall, color = DC.muted)
                                }
                            }
                        }
                    }
                }
            }
        }

        // ---- Manual payment form ----
        item { CheckoutGlassCardItem(picker, fullName, email, transactionId, filePick) }

        // ---- Coupon ----
        // A successful code replaces the discount rather than adding to it; a refused one is reported
        // and leaves any earlier discount in place.
        item { CouponItemContent(currency, scope, subtotal, couponCode, discount, appliedCode) }
        // Why the last order could not be placed, in red under the promo-code card.
        couponError.value?.let { item { Text(it, color = DC.danger, fontWeight = FontWeight.SemiBold) } }

        // ---- Order summary ----
        item {
            Card(shape = CardDefaults.shape, colors = CardDefaults.cardColors(containerColor = DC.surface)) {
                Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("Order summary", fontWeight = FontWeight.ExtraBold)
                    // Each line total is price times quantity, for example 2.5 × 3 shown as 7.5,
                    // formatted by rateMoney.
                    AppState.cart.forEach { c ->
                        Row {
                            Column(Modifier.weight(1f)) {
                                Text(c.product.name, fontWeight = FontWeight.SemiBold, maxLines = 2, overflow = TextOverflow.Ellipsis)
                                Text("x" + c.quantity + " - " + currency + " " + rateMoney(c.price) + " each", color = DC.muted, style = MaterialTheme.typography.bodySmall)
                            }
                            Text("$currency ${rateMoney(c.price * c.quantity)}", fontWeight = FontWeight.Bold)
                        }
                    }
                    // The discount row appears only for a positive amount, so the summary shows
                    // just the items and the total until a code is applied.
                    if (discount.value > 0) {
                        Row {
                            Text("Discount", modifier = Modifier.weight(1f), color = DC.mint)
                            Text("- $currency ${rateMoney(discount.value)}", color = DC.mint, fontWeight = FontWeight.Bold)
                        }
                    }
                    Row {
                        Text("Total", modifier = Modifier.weight(1f), fontWeight = FontWeight.ExtraBold)
                        Text("$currency ${rateMoney(total)}", fontWeight = FontWeight.ExtraBold, color = DC.cyan)
                    }
                }
            }
        }

        // ---- Place order ----
        item {
            // Disabled while a request is in flight or the cart is empty, which prevents a second
            // submission of the same order.
            GradientButton(
                text = if (placing.value) "Placing order..." else "Place order",
                modifier = Modifier.fillMaxWidth(),
                enabled = !placing.value && AppState.cart.isNotEmpty(),
                onClick = {
                    scope.launch {
                        // Checks run in this order, and the first failure shows a toast and stops.
                        // placing has not been set yet, so the button stays usable.
                        val pm = selected.value
                        if (pm == null) {
                            Toast.makeText(ctx, "Please select payment method.", Toast.LENGTH_LONG).show()
                            return@launch
                        }
                        if (fullName.value.isBlank() || email.value.isBlank()) {
                            Toast.makeText(ctx, "Please enter your name and email.", Toast.LENGTH_LONG).show()
                            return@launch
                        }
                        if (transactionId.value.isBlank()) {
                            Toast.makeText(ctx, "Please enter the transaction ID.", Toast.LENGTH_LONG).show()
                            return@launch
                        }
                        // Set only after validation passes. Any error text left from an earlier
                        // failed attempt is cleared before the new request.
                        placing.value = true
                        couponError.value = null
                        // A fixed value sent for every order, whatever method is chosen.
                        val bt = MultipartBody.Part.createFormData("payment_to", "Manual Payment")
                        val bpn = MultipartBody.Part.createFormData("payment_account_title", pm.account_title)
                        val bpa = MultipartBody.Part.createFormData("payment_account_number", pm.account_number)
                        val bgn = MultipartBody.Part.createFormData("payment_method", pm.name)
                        val btext = MultipartBody.Part.createFormData("transaction_id", transactionId.value)
                        val bname = MultipartBody.Part.createFormData("customer_name", fullName.value)
                        val bemail = MultipartBody.Part.createFormData("customer_email", email.value)
                        // The proof is optional. If no file was picked, the stream is null, or
                        // reading it throws, the part is null and the order is still sent without
                        // an image.
                        val imagePart = filePick.value?.let { uri ->
                            try {
                                val bytes = ctx.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                                if (bytes != null) {
                                    val part = bytes.toRequestBody("image/*".toMediaTypeOrNull())
                                    // The file name is made unique per attempt by appending the
                                    // current time in milliseconds.
                                    MultipartBody.Part.createFormData("image", "proof_" + System.currentTimeMillis(), part)
                                } else null
                            } catch (e: Exception) { null }
                        }
                        // Non-file details travel as a JSON extras map rather than as form parts.
                        val ex = mutableMapOf<String, JsonElement?>()
                        // One id per cart line, in cart order.
                        ex["item_ids"] = JsonArray(AppState.cart.map { JsonPrimitive(it.product.id) })
                        // The total is sent as the rateMoney string, the same formatting shown in
                        // the summary, and already reflects the clamped discount.
                        ex["total"] = JsonPrimitive(rateMoney(total))
                        ex["order_currency"] = JsonPrimitive(currency)
                        try {
                            val res = Api.get().submitOrder(token = Session.accessToken, total = bt, paymentAccountTitle = bpn, paymentAccountNumber = bpa, paymentMethod = bgn, transactionId = btext, customerName = bname, customerEmail = bemail, image = imagePart, extras = ex)
                            // The first non-null of the top-level "id", then "order_id", then "id"
                            // inside "data" is used. For example, {"data":{"id":7}} yields "7".
                            val orderId = res["id"]?.jsonPrimitive?.contentOrNull
                               ?: res["order_id"]?.jsonPrimitive?.contentOrNull
                               ?: res["data"]?.let { it.jsonObject["id"]?.jsonPrimitive?.contentOrNull }
                            // Looked up at the top level first, then inside "data"; it stays null
                            // if neither holds it.
                            val num = res["order_number"]?.jsonPrimitive?.contentOrNull
                                ?: res["data"]?.let { it.jsonObject["order_number"]?.jsonPrimitive?.contentOrNull }
                            // The cart is cleared only after the call returns, so a failed request
                            // leaves the items in place for a retry.
                            AppState.clearCart()
                            placing.value = false
                            // Missing values become empty strings. For example, id 42 with no
                            // number navigates to "order-success/42?number=".
                            nav.navigate("order-success/" + (orderId ?: "") + "?number=" + (num ?: ""))
                        } catch (e: Exception) {
                            // Resetting placing re-enables the button. The message from friendly
                            // is shown in red under the promo-code card.
                            placing.value = false
                            couponError.value = friendly(e)
                        }
                    }
                }
            )
        }

        // ---- Footer notes ----
        item {
            // Static notes that do not depend on any state of this screen.
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text("International payment? Contact us on WhatsApp at +1 555 0100", color = DC.cyan, fontWeight = FontWeight.Bold)
                Text("Attach your payment proof if available.", color = DC.muted, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}
