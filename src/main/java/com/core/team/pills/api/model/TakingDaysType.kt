package com.core.team.pills.api.model

/**
 * The backend's name of a course's schedule (takingDaysType): a cycle, chosen days of the week,
 * every N days or months, or as needed.
 */
enum class TakingDaysType {
    Cycle,
    DaysOfWeek,
    Interval,
    OfNecessity,
}
