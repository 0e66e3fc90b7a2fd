/*
 * Models how a course repeats as a closed set of cases: none, default, a given Cycle, every count
 * days, or chosen weekdays.
 */
package app.core

import com.core.team.pills.api.model.Cycle
import java.time.DayOfWeek

sealed interface CycleRecurrence : CycleSource {
    object NoRecurrence : CycleRecurrence
    object DefaultRecurrence : CycleRecurrence
    data class ByCycle(
        val cycle: Cycle,
    ) : CycleRecurrence
    /**
     * count is stored as given, with no range check here.
     */
    data class ByDayInterval(
        val count: Int,
    ) : CycleRecurrence
    data class ByDaysOfWeek(
        val daysOfWeek: List<DayOfWeek>,
    ) : CycleRecurrence
}

/** The course screens' name for [CycleRecurrence]. */
typealias CourseType = CycleRecurrence
