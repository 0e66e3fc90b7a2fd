package app.core

import android.os.Looper
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.platform.AndroidUiDispatcher
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.shadows.ShadowChoreographer
import stub.device.DeviceServices

/** Lets the main thread run what is due, with real time for background work, until [done] or [timeoutMs]. */
internal fun settleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done() && System.currentTimeMillis() < end) {
        DeviceServices.deliver()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }
    shadowOf(Looper.getMainLooper()).idle()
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
        Recomposer.runningRecomposers.value.forEach { info ->
            (info.javaClass.getDeclaredField("this\$0").apply { isAccessible = true }.get(info) as Recomposer).cancel()
        }
        // The dispatcher is made with the first screen; before that there is nothing to forget.
        val main = AndroidUiDispatcher::class.java.getDeclaredField("Main\$delegate").apply { isAccessible = true }.get(null)
        if ((main as Lazy<*>).isInitialized()) forgetDroppedFrames()
    }
}
