// Stand-in: the kotlinx-io helper the library copy FlowAdapters.kt calls, on kotlinx-io's public API.
package app.core

import kotlinx.io.RawSource
import kotlinx.io.Source
import kotlinx.io.buffered

/** The buffered source over [source] (kotlinx-io's own, from [buffered]). */
fun RawInputSource(source: RawSource): Source = source.buffered()

/** Tracks the shared copies of a segment (SharedCopyCounter; kotlinx-io's SegmentCopyTracker). */
abstract class CopyTracker {
    /** Whether the segment has shared copies. */
    abstract val isRunning: Boolean

    /** Releases one copy; false when there was none. */
    abstract val isCancelled: Boolean

    /** Adds a copy. */
    abstract fun run()
}
