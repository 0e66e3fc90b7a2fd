package app.core

import com.core.team.pills.api.model.Cycle

/**
 * Sealed, so a when over it must cover all five variants.
 */
sealed interface CycleRecurrence : CycleSource {
    object NoRecurrence : CycleRecurrence
    object DefaultRecurrence : CycleRecurrence
    data class CycleType(
        val cycle: Cycle,
    ) : CycleRecurrence
    data class DayInterval(
        val count: Int,
    ) : CycleRecurrence
    data class DaysOfWeek(
        val daysOfWeek: List<DayOfWeek>,
    ) : CycleRecurrence
}
