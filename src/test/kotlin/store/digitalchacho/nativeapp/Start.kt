package store.digitalchacho.nativeapp

import android.graphics.Bitmap
import android.view.ViewTreeObserver
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onRoot
import java.io.File
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.LooperMode

/**
 * The README's start command (not a test): MainActivity under Robolectric, the backend stand-in
 * running; prints the text on screen and saves target/screenshots/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@Config(shadows = [ShadowFrameCommit::class])
class Start : AppTest() {
    @Test fun run() {
        waitFor("Netflix Premium")
        compose.waitForIdle()
        val texts = compose.onAllNodes(isRoot().not(), useUnmergedTree = true).fetchSemanticsNodes()
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
        println("---- Screen ----\n" + texts.joinToString("\n"))
        val out = File("target/screenshots/home.png").apply { parentFile.mkdirs() }
        out.outputStream().use { compose.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${out.absolutePath}")
    }
}

/** captureToImage() waits for a frame-commit callback that Robolectric never sends (robolectric#8071): report it at once. */
@Implements(ViewTreeObserver::class)
class ShadowFrameCommit {
    @Implementation
    fun registerFrameCommitCallback(callback: Runnable) = callback.run()
}
