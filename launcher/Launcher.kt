// The program's start on this machine: its host is Robolectric. Starts the backend stand-in
// (stubs/backend) and points the app at it, launches MainActivity, lets the splash end, then prints the
// texts the screen shows and saves a screenshot (Robolectric's native graphics) to the file it names.
// Usage: launcher.LauncherKt [--screenshot FILE] [--seconds N] [--account email:password[:name]]
package launcher

import android.graphics.Bitmap
import android.os.Handler
import android.view.PixelCopy
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.galnero.my.family.data.remote.retrofit.RetrofitClient
import com.galnero.my.family.ui.MainActivity
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.backend.BackendServer
import stubs.robolectric.Host

/**
 * Shared keys: main builds them by prefixing "launcher." to the flag name without its dashes, so
 * "--seconds" lands in this one.
 */
private const val SCREENSHOT = "launcher.screenshot"
private const val SECONDS = "launcher.seconds"

fun main(args: Array<String>) {
    val server = BackendServer()
    args.toList().windowed(2, 2).forEach { (key, value) ->
        when (key) {
            "--screenshot", "--seconds" -> System.setProperty("launcher." + key.drop(2), value)
            "--account" -> value.split(":").let { server.addEmailAccount(it[0], it[1], it.getOrNull(2)) }
        }
    }
    server.start()
    // The server must start before its url is read. The property is set before the test launches
    // MainActivity.
    System.setProperty(RetrofitClient.BASE_URL_PROPERTY, server.url)
    // Running Start through JUnit lets the Robolectric runner supply the Android environment. Test
    // failures come back in the result instead of being thrown.
    val result = JUnitCore.runClasses(Start::class.java)
    result.failures.forEach { println(it.trace) }
    server.stop()
    // Exit code is 0 when the test passed and 1 otherwise.
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

/**
 * Native graphics gives PixelCopy real drawn pixels. The qualifiers fix a 411x891 dp screen at
 * xhdpi, which is 822x1782 pixels.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class Start {
    @Test
    fun start() {
        Host.setUp(RuntimeEnvironment.getApplication())
        // setup() drives the activity through create, start and resume, so it is visible.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Each step sleeps 100 ms of real time for background threads and advances the main looper
        // 100 ms for its scheduled tasks. The default of 8 seconds gives 80 steps.
        repeat(System.getProperty(SECONDS, "8").toInt() * 10) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        val root = activity.window.decorView
        println("Screen texts:")
        // More than one Compose root can be attached, so each one found under the decor view is
        // printed.
        composeRoots(root).forEach { printTexts(it.semanticsOwner.unmergedRootSemanticsNode) }
        val screenshot = File(System.getProperty(SCREENSHOT, "screen.png"))
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        var copied = false
        // The callback is posted to the main looper, so the loop below idles that looper until
        // copied is set.
        PixelCopy.request(activity.window, bitmap, { copied = true }, Handler(Looper.getMainLooper()))
        while (!copied) shadowOf(Looper.getMainLooper()).idle()
        // PNG is lossless, so the quality argument has no effect.
        screenshot.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${screenshot.absolutePath}")
    }

    /**
     * Searches depth-first, so a matching view is listed before any roots among its descendants.
     */
    private fun composeRoots(view: View): List<ViewRootForTest> =
        (if (view is ViewRootForTest) listOf(view) else emptyList()) +
            ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { composeRoots(group.getChildAt(it)) } } ?: emptyList())

    /**
     * Walks the unmerged tree in pre-order, so each node's texts print separately. Editable field
     * contents appear in brackets.
     */
    private fun printTexts(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { println("  ${it.text}") }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { println("  [${it.text}]") }
        node.children.forEach { printTexts(it) }
    }
}
