/*
 * Composable helper that returns the label courseDurationTitle produces for a duration.
 */
package app.core

import androidx.compose.runtime.Composable

object DurationLabelFormatter {
    @Composable
    fun formatDuration(duration: Duration2): String {
        return duration.courseDurationTitle()
    }
}
