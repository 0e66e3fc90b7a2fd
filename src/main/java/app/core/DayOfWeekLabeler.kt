/*
 * Composable helper that returns shortDayName's label for a given weekday.
 */
package app.core

import androidx.compose.runtime.Composable
import java.time.DayOfWeek

object DayOfWeekLabeler {
    @Composable
    fun dayOfWeekLabel(dayOfWeek: DayOfWeek): String {
        return shortDayName(dayOfWeek = dayOfWeek)
    }
}
