/*
 * Covers the storefront: search and category chips narrowing the grid, and the product page's
 * wishlist heart, review form and add-to-cart. It also checks the links on Home and Tips, whose
 * intents Robolectric records for comparison with the expected links.
 */
package store.digitalchacho.nativeapp

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performSemanticsAction
import kotlinx.serialization.json.JsonPrimitive
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import store.digitalchacho.nativeapp.core.AppState

class StorefrontTest : AppTest() {
    @Test fun searchAndCategoryNarrowTheGrid() {
        waitFor("Spotify Family")
        // onNode needs exactly one text field on Home, which here is the search box.
        compose.onNode(hasSetTextAction()).performTextInput("canva")
        waitFor("Canva Pro")
        assertTrue(!present("Spotify Family"))
        compose.onNode(hasSetTextAction()).performTextClearance()
        // The search is cleared first, so only the Streaming chip filters the grid.
        click("Streaming")
        waitFor("Spotify Family")
        assertTrue(!present("Canva Pro"))
    }

    @Test fun productPageReviewHeartAndAddToCart() {
        signIn("sara@x.pk", "pw", "Sara Khan")
        waitFor("Canva Pro"); click("Canva Pro")
        waitFor("Every template and brand kit.")
        compose.onNodeWithContentDescription("Save").performClick()
        settle { standIn.table("wishlist").size == 1 }
        // Empties the wishlist in memory so that refreshAll must bring p-3 back from the server,
        // which shows the heart was saved there.
        AppState.wishlist.value = emptySet()
        runBlocking { AppState.refreshAll() }
        assertEquals(setOf("p-3"), AppState.wishlist.value)
        click("Write a review"); waitFor("Rating:")
        // The 4-star control is found by its content description and clicked through its action.
        compose.onNode(hasContentDescription("4 stars") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        field("Your thoughts").performTextInput("Worth every rupee")
        // "4.0 (1)" is the average rating and the review count.
        click("Submit review"); waitFor("Worth every rupee"); waitFor("4.0 (1)")
        assertEquals(JsonPrimitive(4), standIn.table("reviews").single()["rating"])
        // Opened again from Home, the page lists the review it was given.
        tab("Home"); click("Canva Pro"); waitFor("Worth every rupee")
        click("Add to cart")
        waitFor("Your cart"); waitFor("Canva Pro")
    }

    @Test fun homeLinksAndTipsOpenTheirUrls() {
        waitFor("Netflix Premium")
        click("WhatsApp group")
        // Each click fires a view intent; nextStartedActivity returns the one just recorded.
        assertEquals("https://chat.whatsapp.com/ExampleGroupInvite", shadowOf(compose.activity).nextStartedActivity.dataString)
        click("Need help?")
        assertEquals("https://wa.me/15550100000", shadowOf(compose.activity).nextStartedActivity.dataString)
        tab("Tips")
        click("Free method: student discounts")
        assertEquals("https://example.com/student-guide", shadowOf(compose.activity).nextStartedActivity.dataString)
    }
}
