package store.digitalchacho.nativeapp

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import android.os.Looper
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import store.digitalchacho.nativeapp.core.Api
import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.standin.StandIn

/** Each test: a fresh backend stand-in on a free port, the app pointed at it and reset, then MainActivity. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val standIn = StandIn()
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            Api.baseUrl = standIn.start()
            AppState.signOut(); AppState.clearCart(); AppState.products.value = emptyList()
        }
        override fun after() = standIn.stop()
    }).around(compose)

    /** Waits for [done], running the main looper's queued work (coroutines on Dispatchers.Main) meanwhile. */
    fun settle(done: () -> Boolean) = compose.waitUntil(8000) { Shadows.shadowOf(Looper.getMainLooper()).idle(); done() }

    /** Waits until [text] shows, scrolling the screen's list to it when it is not composed yet. */
    fun waitFor(text: String) = settle { present(text) || (runCatching { find(text) }.isSuccess && present(text)) }

    /** Scrolls the screen's list to [text] and returns that node. */
    fun find(text: String): SemanticsNodeInteraction {
        compose.onNode(hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
            .performScrollToNode(hasText(text, substring = true))
        return compose.onNodeWithText(text, substring = true)
    }

    private fun present(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** Clicks the first node showing [text], scrolling the screen's list to it when it is not composed yet. */
    fun click(text: String) {
        waitFor(text)
        compose.onAllNodesWithText(text, substring = true)[0].performClick()
        compose.waitForIdle()
    }

    /** The text field labelled [label], scrolled into view. */
    fun field(label: String): SemanticsNodeInteraction {
        waitFor(label)
        return compose.onNode(hasSetTextAction() and hasText(label, substring = true))
    }

    fun tab(label: String) { compose.onNodeWithText(label).performClick(); compose.waitForIdle() }

    fun signIn(email: String = "admin@digitalchacho.store", password: String = "admin123", name: String? = null) =
        runBlocking { AppState.signIn(email, password, name) }

    fun row(table: String, id: String) = standIn.tables[table]!!.first { it["id"].toString().trim('"') == id }
}
