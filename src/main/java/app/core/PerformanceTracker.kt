package app.core

/**
 * Measures how long a piece of work takes (a screen's first load, a download): [startTrace] opens
 * the trace named by [trace], [stopTrace] closes it and reports its duration.
 */
interface PerformanceTracker {
    fun startTrace(trace: NamedItem2)

    fun stopTrace(trace: NamedItem2)
}
