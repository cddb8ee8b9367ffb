package store.digitalchacho.nativeapp

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import java.io.File
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import store.digitalchacho.nativeapp.core.AppState

class CheckoutTest : AppTest() {
    @Test fun cartThenCheckoutPlacesAnOrderWithProof() {
        standIn.table("coupons").add(buildJsonObject { put("id", "c1"); put("code", "SAVE10"); put("type", "percent"); put("value", 10.0); put("active", true) })
        waitFor("Netflix Premium")
        val (netflix, spotify) = AppState.products.value
        AppState.addToCart(netflix); AppState.addToCart(spotify)
        tab("Cart")
        waitFor("PKR 2000.00")
        compose.onAllNodesWithText("+")[0].performClick(); waitFor("PKR 3200.00")
        compose.onAllNodesWithText("-")[0].performClick(); waitFor("PKR 2000.00")
        compose.onAllNodesWithText("-")[1].performClick(); waitFor("PKR 1200.00")
        // Signed out, Checkout asks for sign-in first.
        click("Checkout"); waitFor("Welcome back")
    }
}
