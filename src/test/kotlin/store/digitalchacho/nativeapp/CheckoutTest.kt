package store.digitalchacho.nativeapp

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import java.io.File
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.Session

class CheckoutTest : AppTest() {
    /**
     * Clicks the control whose text is exactly [label] on the cart line at index [line]; each cart
     * line has its own "+" and "-".
     */
    private fun step(label: String, line: Int) = compose.onAllNodesWithText(label)[line].performSemanticsAction(SemanticsActions.OnClick)

    @Test fun cartThenCheckoutPlacesAnOrderWithProof() {
        // A 10% coupon with no minimum amount.
        standIn.table("coupons").add(buildJsonObject { put("id", "c1"); put("code", "SAVE10"); put("type", "percent"); put("value", 10.0); put("active", true) })
        waitFor("Netflix Premium")
        // The first two products in load order. The subtotals below imply 1200 + 800 = 2000, and
        // one more of the first gives 2 × 1200 + 800 = 3200.
        val (netflix, spotify) = AppState.products.value
        AppState.addToCart(netflix); AppState.addToCart(spotify)
        tab("Cart")
        waitFor("PKR 2000.00")
        step("+", 0); waitFor("PKR 3200.00")
        step("-", 0); waitFor("PKR 2000.00")
        // Down to zero removes the line.
        step("-", 1); settle { !present("Spotify Family") }
        assertEquals(listOf(netflix), AppState.cart.map { it.product })
        // Signed out, Checkout asks for sign-in first.
        click("Checkout"); waitFor("Welcome back")

        // Sign-in keeps the first product in the cart; adding the second again restores the 2000
        // subtotal.
        signIn("sara@x.pk", "pw", "Sara Khan")
        AppState.addToCart(spotify)
        tab("Cart"); click("Checkout"); waitFor("Choose a payment method")
        // Clearing the name makes the first check fail, and this message must come before the one
        // about the transaction ID.
        field("Enter your full name").performTextClearance()
        click("Place order")
        // ShadowToast keeps the text of the latest toast Robolectric has shown.
        assertEquals("Please enter your name and email.", ShadowToast.getTextOfLatestToast())
        field("Enter your full name").performTextInput("Sara Khan")
        click("Place order")
        assertEquals("Please enter the transaction ID.", ShadowToast.getTextOfLatestToast())
        field("Enter transaction ID").performTextInput("TX-778")
        field("Code").performTextInput("NOPE"); click("Apply", exact = true); waitFor("Invalid code")
        // 10% of 2000.00 is 200.00, leaving 1800.00.
        field("Code").performTextReplacement("SAVE10"); click("Apply", exact = true); waitFor("PKR 1800.00")

        click("Tap to choose a file")
        val proof = File.createTempFile("proof", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(compose.activity).apply {
            // Takes the file-picker intent Robolectric recorded and answers it with RESULT_OK and
            // a file Uri, as if a file had been chosen.
            receiveResult(nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(proof)))
        }
        waitFor(proof.name)
        click("Place order"); waitFor("Order placed")
        val order = standIn.table("orders").single()
        assertEquals(JsonPrimitive("pending"), order["status"])
        assertEquals(JsonPrimitive("TX-778"), order["transaction_ref"])
        // The stored amount is the discounted total, held as a double.
        assertEquals(JsonPrimitive("1800.00".toDouble()), order["amount"])
        assertArrayEquals(byteArrayOf(1, 2, 3), standIn.proofs[order["id"]!!.toString().trim('"')])
        assertTrue(AppState.cart.isEmpty())
        // The Vault names the order's items joined by ", ".
        click("Go to my vault"); waitFor("Netflix Premium, Spotify Family")
    }

    @Test fun refusedOrderSaysWhyAndKeepsTheCart() {
        signIn("sara@x.pk", "pw", "Sara Khan")
        AppState.addToCart(AppState.products.value[0])
        tab("Cart"); click("Checkout"); waitFor("Choose a payment method")
        field("Enter transaction ID").performTextInput("TX-1")
        Session.accessToken = "forgotten-by-the-server"
        click("Place order")
        waitFor("Sign in to place an order")
        assertEquals(1, AppState.cart.size)
        assertTrue(standIn.table("orders").isEmpty())
    }
}
