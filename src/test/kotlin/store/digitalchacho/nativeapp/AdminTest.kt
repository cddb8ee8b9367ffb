package store.digitalchacho.nativeapp

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.Repo

/** The admin area's sections, signed in as the seeded super admin; a tall screen shows an editor and its list together. */
@Config(qualifiers = "w360dp-h1400dp")
class AdminTest : AppTest() {
    /**
     * Matches the chip row: a scrollable container with a horizontal range, unlike AppTest's
     * scrollTo, which targets the vertical list. onNode fails if more than one such row is
     * composed.
     */
    private val chips = hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange)

    /**
     * Enters the admin area only when no Products chip is shown; otherwise it is already open. The
     * click is limited to nodes inside the chip row because names such as Requests also label a
     * bottom tab.
     */
    private fun open(section: String) {
        if (!present("Products")) { waitFor("Netflix Premium"); tab("Admin"); waitFor("Products") }
        compose.onNode(chips).performScrollToNode(hasText(section))
        compose.onNode(hasText(section) and hasAnyAncestor(chips)).performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForIdle()
    }

    /**
     * Clicks the n-th (0-based) clickable node showing [text], for lists where every row has the
     * same Edit or Delete button.
     */
    private fun clickNth(text: String, n: Int) {
        compose.onAllNodes(hasText(text) and hasClickAction())[n].performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForIdle()
    }

    /**
     * Reads a field as text by stripping the quotes from the JSON form. Numbers keep their JSON
     * spelling, so a price of 2000 stored as a double reads "2000.0". A missing key reads "null".
     */
    private fun str(table: String, id: String, key: String) = row(table, id)[key].toString().trim('"')

    @Test fun productsAreCreatedAndEditedAndStockLinesPastedAndDeleted() {
        signIn(); open("Products")
        click("New product")
        field("Name").performTextInput("Disney Plus")
        field("Category").performTextInput("Streaming")
        field("Price").performTextInput("900")
        // After a save the editor's title turns into "Edit <name>". The typed "900" must be stored
        // as the number 900.0.
        click("Save", exact = true); waitFor("Edit Disney Plus")
        assertTrue(standIn.table("products").any { it["name"] == JsonPrimitive("Disney Plus") && it["price"] == JsonPrimitive(900.0) })
        click("Edit Canva Pro")
        field("Price").performTextReplacement("2000")
        click("Save", exact = true)
        settle { str("products", "p-3", "price") == "2000.0" }

        open("Stock")
        // The count in brackets is the product's stock lines; p-3 starts with one.
        click("Canva Pro (1)")
        waitFor("canva-team-link-XYZ")
        // Three pasted lines with a blank one between them must add two stock lines, taking the
        // count from 1 to 3.
        field("Paste stock lines").performTextInput("canva-2\n\ncanva-3")
        click("Add stock"); waitFor("Canva Pro (3)"); waitFor("canva-3")
        click("Delete", exact = true)
        // Deleting one line brings the p-3 count back from 3 to 2.
        settle { standIn.table("stock").count { it["product_id"] == JsonPrimitive("p-3") } == 2 }
        waitFor("Canva Pro (2)")
    }

    /**
     * Adds a pending order for the shopper's user id with a single item id. The order number is
     * "DC-" plus the row id.
     */
    private fun pending(id: String, product: String, name: String) = standIn.table("orders").add(buildJsonObject {
        put("id", id); put("order_number", "DC-$id"); put("user_id", "u-sara"); put("item_ids", JsonArray(listOf(JsonPrimitive(product))))
        put("item_name", name); put("status", "pending"); put("amount", 1.0); put("currency", "PKR"); put("quantity", 1); put("sender_name", "Sara Khan")
    })

    @Test fun ordersAreApprovedWithStockOrRefusedWhenShortThenRejected() {
        // Both orders are seeded before sign-in, so the Orders section's first load lists them.
        pending("o-1", "p-3", "Canva Pro"); pending("o-2", "p-4", "ChatGPT Plus")
        signIn(); open("Orders")
        waitFor("ChatGPT Plus")
        field("Note sent with approve / reject").performTextInput("Enjoy")
        // The first Approve belongs to o-1. Approval must mark p-3's stock line s-4 as sold, copy
        // that line's content into delivered_content and keep the note.
        click("Approve", exact = true)
        settle { str("orders", "o-1", "status") == "approved" }
        assertEquals("Enjoy", str("orders", "o-1", "admin_note"))
        assertEquals("sold", str("stock", "s-4", "status"))
        assertEquals("canva-team-link-XYZ", str("orders", "o-1", "delivered_content"))
        settle { !present("Canva Pro") }
        // The only remaining Approve is o-2's. Its product p-4 has no stock line to give, so the
        // order must stay pending with the out-of-stock message.
        click("Approve", exact = true); waitFor("Out of stock — add stock first")
        assertEquals("pending", str("orders", "o-2", "status"))
        click("Reject", exact = true)
        settle { str("orders", "o-2", "status") == "rejected" }
    }

    @Test fun promoCodeCreatedWorksAtCheckoutUntilDisabled() {
        signIn(); open("Codes")
        click("New code")
        field("Code").performTextInput("fall20")
        field("Percent off").performTextInput("20")
        // The code typed in lower case must be listed in upper case.
        click("Create code"); waitFor("FALL20")
        // The admin shops too: 20% off a PKR 1200.00 cart.
        AppState.addToCart(AppState.products.value[0])
        tab("Cart"); click("Checkout")
        // 20% of 1200.00 is 240.00, leaving 960.00.
        field("Code").performTextInput("fall20"); click("Apply", exact = true); waitFor("PKR 960.00")
        open("Codes"); click("Disable FALL20")
        settle { standIn.table("coupons").single()["active"] == JsonPrimitive(false) }
        // runCatching wraps runBlocking, so the refusal thrown by applyCoupon is captured and its
        // message compared.
        assertEquals("This code is no longer active", runCatching { runBlocking { Repo.applyCoupon("FALL20", 1200.0, "PKR") } }.exceptionOrNull()?.message)
    }

    @Test fun postIsPublishedEditedAndDeletedAndHomeFollows() {
        signIn(); open("Posts")
        field("Title").performTextInput("Weekly deals")
        field("Body").performTextInput("Ten percent off tools")
        field("Category").performTextInput("updates")
        click("Publish"); waitFor("Published")
        assertTrue(standIn.table("posts").any { it["title"] == JsonPrimitive("Weekly deals") })
        tab("Home"); waitFor("Weekly deals")
        open("Posts"); waitFor("Weekly deals")
        // Index 1 is the post just published. Publishing again from its editor must update it in
        // place, so the table still holds two rows.
        clickNth("Edit", 1)
        field("Title").performTextReplacement("Weekly deals, updated")
        click("Publish")
        settle { standIn.table("posts").any { it["title"] == JsonPrimitive("Weekly deals, updated") } }
        assertEquals(2, standIn.table("posts").size)
        clickNth("Delete", 1)
        settle { standIn.table("posts").size == 1 && AppState.posts.value.size == 1 }
        tab("Home"); waitFor("Free method: student discounts")
        assertTrue(!present("Weekly deals"))
    }

    @Test fun requestIsRespondedThenFulfilledAndTheShopperSeesIt() {
        signIn("sara@x.pk", "pw", "Sara Khan")
        // Files the request as the shopper through Repo, skipping the Requests screen.
        runBlocking { Repo.submitRequest("Adobe Creative Cloud") }
        val id = standIn.table("requests").single()["id"].toString().trim('"')
        // Signing in again with the defaults switches the session to the super admin without
        // signing out first.
        signIn(); open("Requests")
        field("Reply").performTextInput("On its way")
        click("Respond")
        settle { str("requests", id, "status") == "responded" }
        click("Fulfil")
        settle { str("requests", id, "status") == "fulfilled" }
        // No name is passed, so this signs in to the existing account instead of signing up.
        signIn("sara@x.pk", "pw")
        tab("Requests"); waitFor("FULFILLED"); waitFor("Reply: On its way")
    }

    @Test fun invitedAdminSignsInAsAdminAndIsRemovedBySuperAdmin() {
        signIn(); open("Admins")
        field("Email").performTextInput("helper@x.pk")
        click("Send invite")
        settle { standIn.table("admins").any { it["email"] == JsonPrimitive("helper@x.pk") } }
        // Passing a name signs the invited email up. The pair must read true to false, where a
        // plain new account reads false to false (see CoreTest).
        assertEquals(true to false, runBlocking { Repo.signIn("helper@x.pk", "pw", "Helper") })
        // The super admin opens the list again: it now holds the signed-up admin.
        signIn(); open("Products"); open("Admins")
        click("Remove admin")
        settle { standIn.table("admins").none { it["email"] == JsonPrimitive("helper@x.pk") } }
        // After removal the account still signs in, but the pair reads false to false like any
        // shopper's.
        assertEquals(false to false, runBlocking { Repo.signIn("helper@x.pk", "pw") })
    }

    @Test fun broadcastShowsOnHomeUntilStoppedAndTheAuditListNamesIt() {
        signIn(); open("Broadcast")
        field("Message").performTextInput("Maintenance tonight")
        // Picks the level that the live line shows in brackets.
        click("warning", exact = true)
        click("Send broadcast")
        waitFor("Live now (warning): Maintenance tonight")
        tab("Home"); waitFor("Maintenance tonight")
        open("Broadcast"); click("Stop all broadcasts")
        settle { standIn.table("broadcasts").none { it["active"] == JsonPrimitive(true) } && !present("Live now") }
        tab("Home"); waitFor("Netflix Premium")
        assertTrue(!present("Maintenance tonight"))
        open("Audit")
        // The audit list must name the super admin's create and stop actions on the broadcasts
        // table.
        waitFor("admin@digitalchacho.store stopped broadcasts"); waitFor("admin@digitalchacho.store created broadcasts")
    }
}
