/*
 * Checks that the app starts on Home with store data and moves between tabs. It also checks that
 * the theme toggle changes colours and that the choice is stored.
 */
package store.digitalchacho.nativeapp

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import store.digitalchacho.nativeapp.ui.DC
import store.digitalchacho.nativeapp.ui.ThemeMode

class StartTest : AppTest() {
    @Test fun startsOnHomeWithStoreDataAndMovesBetweenTabs() {
        waitFor("Netflix Premium")
        find("Canva Pro")
        tab("Tips"); waitFor("Free method: student discounts")
        tab("Cart"); waitFor("Your cart is empty")
        tab("Home"); waitFor("Spotify Family")
    }

    @Test fun themeToggleChangesColoursAndIsKept() {
        // The text colour before toggling; dark is the starting mode, since one toggle must leave
        // dark set to false.
        val dark = DC.text
        compose.onNodeWithContentDescription("Switch theme").performClick()
        compose.waitForIdle()
        assertEquals(false, ThemeMode.dark.value)
        assertNotEquals(dark, DC.text)
        // The next start reads the stored choice.
        ThemeMode.dark.value = true
        // init must read the stored light choice and override the dark value set in memory just
        // before.
        ThemeMode.init(compose.activity)
        assertEquals(false, ThemeMode.dark.value)
    }
}
