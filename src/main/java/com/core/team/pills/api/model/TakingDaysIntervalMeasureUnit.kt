package com.core.team.pills.api.model

/** The unit of an interval schedule's count (takingDaysIntervalMeasureUnit). */
enum class TakingDaysIntervalMeasureUnit {
    Day,
    Month,
}
