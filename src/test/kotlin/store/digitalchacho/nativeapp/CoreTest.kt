package store.digitalchacho.nativeapp

import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.MultipartBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import store.digitalchacho.nativeapp.core.Api
import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.Coupon
import store.digitalchacho.nativeapp.core.Repo
import store.digitalchacho.nativeapp.core.Session
import store.digitalchacho.nativeapp.core.couponDiscount

/** The rules the jobs rest on, through Repo/AppState/Api against the running stand-in. */
class CoreTest : AppTest() {
    /**
     * A plain text form field for the multipart order request.
     */
    private fun part(name: String, value: String) = MultipartBody.Part.createFormData(name, value)

    /** Places an order for [ids] as the signed-in user, as CheckoutScreen does. */
    fun order(vararg ids: String) = runBlocking {
        // Sends the order with the current access token, form parts for payment and customer, one
        // argument as null, and JSON extras. An item id repeated in [ids] stands for one more unit
        // of that product. The new row's id comes back as a JSON string and is stripped of its
        // quotes.
        Api.get().submitOrder(
            Session.accessToken, part("payment_to", "Manual Payment"), part("payment_account_title", "t"), part("payment_account_number", "n"),
            part("payment_method", "EasyPay Wallet"), part("transaction_id", "TX1"), part("customer_name", "Sara Khan"), part("customer_email", "sara@x.pk"),
            null, mapOf("item_ids" to JsonArray(ids.map(::JsonPrimitive)), "total" to JsonPrimitive("1200.00"), "order_currency" to JsonPrimitive("PKR")),
        )["id"]!!.toString().trim('"')
    }

    @Test fun promoCodeMathAndRefusals() = runBlocking {
        standIn.table("coupons").add(buildJsonObject { put("id", "c1"); put("code", "SAVE10"); put("type", "percent"); put("value", 10.0); put("minAmount", 1000.0); put("active", true) })
        // The lower-case code still matches SAVE10: 10% of 1200 is 120.
        assertEquals(120.0, Repo.applyCoupon("save10", 1200.0, "PKR").discount, 0.001)
        assertEquals("Invalid code", runCatching { Repo.applyCoupon("NOPE", 1200.0, "PKR") }.exceptionOrNull()?.message)
        // 800 is below the coupon's minAmount of 1000, so the refusal names PKR 1000.00.
        assertTrue(runCatching { Repo.applyCoupon("SAVE10", 800.0, "PKR") }.exceptionOrNull()!!.message!!.contains("at least PKR 1000.00"))
        // A fixed amount never takes more than the subtotal; a used-up or disabled code is refused.
        assertEquals(500.0, couponDiscount(Coupon(type = "fixed", value = 650.0), 500.0, "PKR"), 0.001)
        assertTrue(runCatching { couponDiscount(Coupon(value = 5.0, maxUses = 1, uses = 1), 500.0, "PKR") }.isFailure)
        assertTrue(runCatching { couponDiscount(Coupon(value = 5.0, active = false), 500.0, "PKR") }.isFailure)
    }

    @Test fun submittedOrderIsPendingAndApproveTakesStockOrReportsShort() = runBlocking {
        signIn("sara@x.pk", "pw", "Sara Khan")
        // Two units of p-1 in one order.
        val first = order("p-1", "p-1")
        val orderRow = row("orders", first)
        assertEquals("\"pending\"", orderRow["status"].toString())
        assertEquals("\"${Session.userId}\"", orderRow["user_id"].toString())
        // A third unit of p-1. Once the first order's approval takes both p-1 lines it delivers,
        // this order must come back short.
        val short = order("p-1")
        // Approval needs the super admin's session.
        AppState.signOut(); signIn()
        // approveOrder yields the delivered contents and whether stock ran short.
        val (delivered, wasShort) = Repo.approveOrder(first, "enjoy")
        assertEquals(false, wasShort)
        assertEquals(listOf("netflix-user-1 / pass-1111", "netflix-user-2 / pass-2222"), delivered)
        assertEquals("\"sold\"", row("stock", "s-1")["status"].toString())
        assertEquals("\"approved\"", row("orders", first)["status"].toString())
        // A short approval reports true and leaves the order pending.
        assertEquals(true, Repo.approveOrder(short, "").second)
        assertEquals("\"pending\"", row("orders", short)["status"].toString())
    }

    @Test fun cartQuantitiesAndSubtotal() {
        waitFor("Netflix Premium")
        val (netflix, spotify) = AppState.products.value
        // Adding the same product twice must merge into one line of quantity 2, so two lines give
        // 2 × 1200 + 800 = 3200.
        AppState.addToCart(netflix); AppState.addToCart(netflix); AppState.addToCart(spotify)
        assertEquals(2, AppState.cart.size)
        assertEquals(3200.0, AppState.subtotal(), 0.001)
        // A quantity of zero removes the second line and leaves only p-1.
        AppState.updateQuantity(AppState.cart[1], 0)
        assertEquals(listOf("p-1"), AppState.cart.map { it.product.id })
    }

    @Test fun signInRefusals() = runBlocking {
        assertEquals("Wrong email or password", runCatching { Repo.signIn("admin@digitalchacho.store", "nope") }.exceptionOrNull()?.message)
        // Passing a name means sign-up, so an email already in use is refused.
        assertEquals("An account with this email already exists", runCatching { Repo.signIn("admin@digitalchacho.store", "x", "Again") }.exceptionOrNull()?.message)
        // The seeded super admin's sign-in pair reads true to true; a fresh sign-up reads false to
        // false.
        assertEquals(true to true, Repo.signIn("admin@digitalchacho.store", "admin123"))
        assertEquals(false to false, Repo.signIn("new@x.pk", "pw", "New One"))
    }
}
