/*
 * Immutable scroll settings; each has a default, so callers override only what differs.
 */
package app.core

class ScrollBehaviorConfig(
    val enabled: Boolean = true,
    val reverseDirection: Boolean = true,
    val clampToBounds: Boolean = true,
    val sampleCount: Int = 4,
    val scrollMode: ScrollMode = ScrollMode.RESPECT_PERFORMANCE
)
