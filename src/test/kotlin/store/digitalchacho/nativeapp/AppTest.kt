package store.digitalchacho.nativeapp

import android.os.Handler
import android.os.Looper
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import store.digitalchacho.nativeapp.core.Api
import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.standin.StandIn

/** Each test: a fresh backend stand-in on a free port, the app pointed at it and reset, then MainActivity. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val standIn = StandIn()
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * State written outside composition reaches the screen once Compose's main-thread dispatcher sends
     * its apply notifications; under Robolectric that dispatcher can be left stranded by an earlier test,
     * and the rule then waits forever for "idle". Post them to the main looper from here too, all through
     * each test: sent on this thread, they could resume the recomposer here, off the views' thread.
     */
    private val applier = Thread {
        val main = Handler(Looper.getMainLooper())
        while (true) { main.post { Snapshot.sendApplyNotifications() }; runCatching { Thread.sleep(5) }.onFailure { return@Thread } }
    }.apply { isDaemon = true }

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            // Coroutines of rememberCoroutineScope() resume off the main thread under the test rule:
            // let navigation run there as it does on the app's main thread.
            ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
                override fun executeOnDiskIO(r: Runnable) = r.run()
                override fun postToMainThread(r: Runnable) = r.run()
                override fun isMainThread() = true
            })
            Api.baseUrl = standIn.start()
            AppState.signOut(); AppState.clearCart(); AppState.products.value = emptyList()
            applier.start()
        }
        override fun after() { applier.interrupt(); ArchTaskExecutor.getInstance().setDelegate(null); standIn.stop() }
    }).around(compose)

    /** Waits for [done], running the main looper's queued work (coroutines on Dispatchers.Main) meanwhile. */
    fun settle(done: () -> Boolean) = compose.waitUntil(8000) { Shadows.shadowOf(Looper.getMainLooper()).idle(); synchronized(standIn) { done() } }

    /** Waits until [text] shows, scrolling the screen's list to it when it is not composed yet. */
    fun waitFor(text: String) = await(hasText(text, substring = true))

    /** Scrolls the screen's list to [text] and returns that node. */
    fun find(text: String): SemanticsNodeInteraction {
        scrollTo(hasText(text, substring = true))
        return compose.onNodeWithText(text, substring = true)
    }

    private fun scrollTo(node: SemanticsMatcher) =
        compose.onNode(hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
            .performScrollToNode(node)

    /** Waits until some node matches [node], scrolling the screen's list to [target] while none is composed. */
    private fun await(node: SemanticsMatcher, target: SemanticsMatcher = node) {
        fun shown() = compose.onAllNodes(node).fetchSemanticsNodes().isNotEmpty()
        settle { shown() || run { runCatching { scrollTo(target) }; shown() } }
    }

    /** Whether some node shows [text]. */
    fun present(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /**
     * Clicks the first clickable node showing [text], scrolling the screen's list to it when it is not
     * composed yet; through the click action, so a snackbar or the dock over it can't take the touch.
     */
    fun click(text: String, exact: Boolean = false) {
        val button = hasText(text, substring = !exact) and hasClickAction()
        await(button, target = hasText(text, substring = true))
        compose.onAllNodes(button)[0].performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForIdle()
    }

    /**
     * The text field labelled [label], scrolling the screen's list to it while it is not composed. Waits
     * for the field itself: a chip or a snackbar can show the label before the field is composed.
     */
    fun field(label: String): SemanticsNodeInteraction {
        val input = hasSetTextAction() and hasText(label, substring = true)
        await(input)
        return compose.onNode(input)
    }

    fun tab(label: String) { compose.onNodeWithText(label).performClick(); compose.waitForIdle() }

    /** Signs in once the store's load is over, so that load can't land on the new user's screens later. */
    fun signIn(email: String = "admin@digitalchacho.store", password: String = "admin123", name: String? = null) {
        settle { AppState.products.value.isNotEmpty() && !AppState.loading.value }
        runBlocking { AppState.signIn(email, password, name) }
    }

    fun row(table: String, id: String) = standIn.tables[table]!!.first { it["id"].toString().trim('"') == id }
}
