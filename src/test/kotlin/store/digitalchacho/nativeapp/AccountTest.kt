package store.digitalchacho.nativeapp

import android.content.ClipboardManager
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.Session

/** Sign in and up, the vault, and a shopper's requests. */
class AccountTest : AppTest() {
    /**
     * The sign-in screen is reached from the Vault tab. Pressing Sign in with every field empty
     * must show the fill-in message before any account exists. Sign-up must then land on My orders
     * and leave a users row that carries the typed name.
     */
    @Test fun signUpThenSignInWithItsRefusals() {
        waitFor("Netflix Premium")
        tab("Vault"); click("Sign in", exact = true); waitFor("Welcome back")
        click("Sign in", exact = true); waitFor("Please fill in every field.")
        click("Create an account")
        field("Full name").performTextInput("Sara Khan")
        field("Email").performTextInput("sara@x.pk")
        field("Password").performTextInput("pw")
        click("Sign up", exact = true); waitFor("My orders")
        assertTrue(standIn.table("users").any { it["full_name"] == JsonPrimitive("Sara Khan") })
        // A shopper gets no Admin tab.
        assertTrue(compose.onAllNodesWithText("Admin").fetchSemanticsNodes().isEmpty())

        // Signs out through AppState rather than the screen; the Vault then offers Sign in again,
        // which the next click relies on.
        AppState.signOut()
        click("Sign in", exact = true)
        field("Email").performTextInput("sara@x.pk")
        field("Password").performTextInput("nope")
        click("Sign in", exact = true); waitFor("Wrong email or password")
        // Replacement rather than input, so the field holds exactly the right password and not the
        // wrong one with more text appended.
        field("Password").performTextReplacement("pw")
        click("Sign in", exact = true); waitFor("My orders")
        // The sign-in form took only email and password, so the full name here must come back from
        // the stored account.
        assertEquals("Sara Khan", Session.fullName)
    }

    /**
     * Adds an order row owned by the current Session.userId, so it must run after signIn. The
     * amount is fixed at 1200.0 PKR for a quantity of 1. A null delivered value writes a JSON
     * null, meaning nothing has been delivered yet.
     */
    private fun order(id: String, number: String, product: String, status: String, delivered: String? = null) =
        standIn.table("orders").add(buildJsonObject {
            put("id", id); put("order_number", number); put("user_id", Session.userId); put("item_name", product)
            put("status", status); put("amount", 1200.0); put("currency", "PKR"); put("quantity", 1); put("delivered_content", delivered)
        })

    @Test fun vaultShowsDeliveredGoodsCopiesPingsRemovesAndListsTheWishlist() {
        signIn("sara@x.pk", "pw", "Sara Khan")
        order("o-1", "DC-1001", "Netflix Premium", "approved", "netflix-user-1 / pass-1111")
        order("o-2", "DC-1002", "Canva Pro", "pending")
        // Waits for a product card so the store's load has finished before the wishlist changes
        // underneath it.
        waitFor("ChatGPT Plus")
        // Marks p-4 as wished for, which is the product the wishlist section must list at the end.
        AppState.toggleWishlist("p-4")
        tab("Vault"); waitFor("netflix-user-1 / pass-1111")
        // Copies the approved order's delivered text; the assertion reads it back from the system
        // clipboard.
        click("Copy details")
        val clipboard = compose.activity.getSystemService(ClipboardManager::class.java)!!
        assertEquals("netflix-user-1 / pass-1111", clipboard.primaryClip!!.getItemAt(0).text)
        click("Ping admin")
        // Robolectric records the chat intent instead of starting it. nextStartedActivity hands
        // back that recorded intent, and the assertion expects its link to name the pending
        // order's number.
        val chat = shadowOf(compose.activity).nextStartedActivity.dataString!!
        assertTrue(chat, chat.startsWith("https://wa.me/") && "DC-1002" in chat)
        // Removing hides the order instead of deleting it: the row stays with hidden set to true,
        // and its delivered text leaves the screen.
        click("Remove", exact = true)
        settle { row("orders", "o-1")["hidden"] == JsonPrimitive(true) && !present("pass-1111") }
        waitFor("My wishlist"); waitFor("ChatGPT Plus")
    }

    @Test fun requestIsFiledAndShowsTheAdminsReply() {
        signIn("sara@x.pk", "pw", "Sara Khan")
        waitFor("Netflix Premium")
        tab("Requests")
        field("What do you need?").performTextInput("Adobe Creative Cloud")
        // OPEN is the status badge of the new request.
        click("Send request"); waitFor("OPEN")
        // single() also fails unless exactly one request row was filed.
        assertEquals(JsonPrimitive(Session.userId), standIn.table("requests").single()["user_id"])
        // The admin answers on the server; the list reloads when the tab opens again.
        standIn.table("requests").replaceAll { JsonObject(it + mapOf("status" to JsonPrimitive("responded"), "admin_reply" to JsonPrimitive("Next week"))) }
        tab("Home"); tab("Requests")
        waitFor("Reply: Next week"); waitFor("RESPONDED")
    }
}
