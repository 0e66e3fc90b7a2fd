package app.core

import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap

/**
 * [PerformanceTracker] that times each trace by its name and reports the duration to the app's log
 * (Firebase Performance isn't served here). A stop without a start reports nothing.
 */
class PerformanceTrackerImpl : PerformanceTracker {
    private val started = ConcurrentHashMap<String, Long>()

    override fun startTrace(trace: NamedItem2) {
        started[trace.name] = SystemClock.elapsedRealtime()
    }

    override fun stopTrace(trace: NamedItem2) {
        val start = started.remove(trace.name) ?: return
        Logger.d("trace ${trace.name}: ${SystemClock.elapsedRealtime() - start} ms")
    }
}
