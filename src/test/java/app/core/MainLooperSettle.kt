package app.core

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.platform.AndroidUiDispatcher
import java.time.Duration
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.robolectric.Shadows.shadowOf
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.shadows.ShadowChoreographer
import stub.device.DeviceServices

/**
 * Lets the main thread run what is due, with real time for background work, until [done]; a
 * test fails if it is still not so after [timeoutMs].
 */
internal fun settleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    if (!settle(timeoutMs, done)) throw AssertionError("Still not so after $timeoutMs ms")
}

/** Lets the main thread and background work run for [ms], for what must not happen in that time. */
internal fun settleFor(ms: Long) {
    settle(ms) { false }
}

/** Whether [done] came true (it is asked once each round: it may take what it finds). */
private fun settle(timeoutMs: Long, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    var met = done()
    while (!met && System.currentTimeMillis() < end) {
        DeviceServices.deliver()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
        met = done()
    }
    shadowOf(Looper.getMainLooper()).idle()
    return met
}

/** Frames at a phone's pace, so a shown screen's endless animations leave the main thread time. */
internal fun framesAtAPhonesPace() {
    ShadowChoreographer.setPaused(true)
    ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
}

/**
 * Compose's recomposers and main dispatcher outlive the test that showed their screens: a screen
 * left animating would have the next tests' main thread draw its frames without end, and a frame
 * its end dropped would keep every later screen from recomposing. Each test starts by stopping
 * them (Robolectric finds this by its service file).
 */
class ForgetEarlierScreens : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        failIfItHangs()
        Recomposer.runningRecomposers.value.forEach { info ->
            (info.javaClass.getDeclaredField("this\$0").apply { isAccessible = true }.get(info) as Recomposer).cancel()
        }
        // The dispatcher is made with the first screen; before that there is nothing to forget.
        val main = AndroidUiDispatcher::class.java.getDeclaredField("Main\$delegate").apply { isAccessible = true }.get(null)
        if ((main as Lazy<*>).isInitialized()) forgetDroppedFrames()
    }
}

private val watch = Executors.newSingleThreadScheduledExecutor { Thread(it, "hung-test watch").apply { isDaemon = true } }

/**
 * A test still running after [seconds] has hung: its main thread's stack is printed and the test
 * fails, so the run goes on. The count of started tests is kept where every sandbox sees it.
 */
private fun failIfItHangs(seconds: Long = 240) {
    val test = ((System.getProperty("tests.started")?.toInt() ?: 0) + 1).toString()
    System.setProperty("tests.started", test)
    val main = Thread.currentThread()
    watch.schedule({
        if (System.getProperty("tests.started") == test) {
            System.err.println("Test $test hung for $seconds s at\n" + main.stackTrace.joinToString("\n") { "    at $it" })
            Handler(Looper.getMainLooper()).post { throw AssertionError("The test hung for $seconds s") }
            main.interrupt()
        }
    }, seconds, TimeUnit.SECONDS)
}
