package app.core

import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap

/**
 * Measures how long a screen takes to load: from [startTracking] to [onScreenLoaded] under the
 * same name, sent as a "screen_load" event with the screen's name and the time in milliseconds. A
 * screen loaded without a start is not sent.
 */
class ScreenLoadAnalyticsTracker(private val analyticsProvider: AnalyticsProvider) {
    private val startTimes = ConcurrentHashMap<String, Long>()

    fun startTracking(name: String) {
        startTimes[name] = SystemClock.elapsedRealtime()
    }

    fun onScreenLoaded(name: String) {
        val start = startTimes.remove(name) ?: return
        analyticsProvider.logEventBoth(
            "screen_load", true, true,
            "screen" to name, "duration_ms" to SystemClock.elapsedRealtime() - start,
        )
    }

    fun trackScreenLoaded(name: String) = onScreenLoaded(name)
}
