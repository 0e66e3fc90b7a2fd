// Stand-in: the kotlinx-io segment copy tracker that the first commit's kotlinx-io copies name, on no library type.
package app.core

/** Tracks the shared copies of a segment (SharedCopyCounter; kotlinx-io's SegmentCopyTracker). */
abstract class CopyTracker {
    /** Whether the segment has shared copies. */
    abstract val isRunning: Boolean

    /** Releases one copy; false when there was none. */
    abstract val isCancelled: Boolean

    /** Adds a copy. */
    abstract fun run()
}
