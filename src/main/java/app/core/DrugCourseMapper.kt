package app.core

import com.core.team.pills.api.model.Cycle
import com.core.team.pills.api.model.DependenceOnMealType
import com.core.team.pills.api.model.DrugCourseResponse
import com.core.team.pills.api.model.DrugDoseMeasure
import com.core.team.pills.api.model.TakingDaysIntervalMeasureUnit
import com.core.team.pills.api.model.TakingDaysType
import com.core.team.pills.api.model.TakingTimeRemoteModel
import com.core.team.pills.api.model.toDrugTakingEvent
import com.core.team.pills.impl.data.remote.model.request.CreateDrugCourseRequest
import java.time.DayOfWeek
import java.time.ZoneId
import java.time.ZonedDateTime
import kotlin.math.roundToInt

class DrugCourseMapper {

    /**
     * Both EverydayN and Continuous are sent as "Interval"; intervalDays and intervalUnit are what
     * tell them apart.
     */
    fun CreateDrugCourse.toCreateRequest() = CreateDrugCourseRequest(
        name = name,
        comment = comment,
        startDate = startDate.atStartOfDay(ZoneId.of("Etc/UTC")),
        duration = durationInDays,
        amount = drugDose,
        measureUnit = drugMeasureUnitType,
        takingDaysType = when (courseType) {
            is CourseType.Cycle -> "Cycle"
            is CourseType.NoSchedule -> "OfNecessity"
            is CourseType.ConcreteDays -> "DaysOfWeek"
            is CourseType.EverydayN,
            is CourseType.Continuous,
                -> "Interval"
        },
        takingDaysOfWeek = daysOfWeekText,
        takingDaysOfCycle = cycleOf,
        takingDaysInterval = intervalDays,
        takingDaysIntervalMeasureUnit = intervalUnit,
        dependsOnMealTypeNull = dependsOnMealType != DependenceOnMealType.Whatever,
        dependsOnMealType = when (dependsOnMealType) {
            DependenceOnMealType.Before -> "Before"
            DependenceOnMealType.During -> "During"
            DependenceOnMealType.After -> "After"
            else -> ""
        },
        startImmediately = false,
        times = takingTimes.map { TakingTimeRemoteModel.fromTakingTime(it) },
    )

    /**
     * Missing fields get defaults: status Completed, start and end dates the current time, unknown
     * taking-days type NoSchedule.
     */
    fun DrugCourseResponse.toDrugCourse() = DrugCourse(
        status = status ?: DrugCourseStatus.Completed,
        takingDrugEvents = drugTakingEvents?.map { it.toDrugTakingEvent() }.orEmpty(),
        id = id.orEmpty(),
        name = name.orEmpty(),
        comment = comment.orEmpty(),
        startDate = startDate ?: ZonedDateTime.now(),
        endDate = endDate ?: ZonedDateTime.now(),
        duration = durationOf,
        drugDose = drugDose,
        drugMeasureUnitType = drugMeasureUnitType ?: DrugDoseMeasure.None,
        courseType = when (takingDaysType) {
            TakingDaysType.Cycle -> CourseType.Cycle(takingDaysOfCycle ?: Cycle.Cycle_21_7)
            // The ", " separator matches joinToString's default used by daysOfWeekText; valueOf
            // throws on any unknown day name.
            TakingDaysType.DaysOfWeek -> CourseType.ConcreteDays(
                takingDaysOfWeek
                    ?.split(", ")
                    ?.map { it.uppercase().let(DayOfWeek::valueOf) }
                    .orEmpty()
            )

            // This reverses intervalUnit: a Day unit restores EverydayN, and any other unit
            // (Continuous is sent as Month) restores Continuous.
            TakingDaysType.Interval -> if (takingDaysIntervalMeasureUnit == TakingDaysIntervalMeasureUnit.Day) {
                CourseType.EverydayN(takingDaysInterval)
            } else {
                CourseType.Continuous
            }

            else -> CourseType.NoSchedule
        },
        takingTimes = takingTimes?.mapIndexed { i, time ->
            time.toTakingTime(i + 1)
        }.orEmpty(),
        dependsOnMealType = dependsOnMealType ?: DependenceOnMealType.Whatever,
    )

    // The remote duration is always in days; a month is counted as 30 days
    val DrugCourseResponse.durationOf
        get() = when {
            // Zero days means no fixed length.
            duration == 0 -> Duration.Undefined
            // Rounds to whole months: 90 days gives 3, 45 days gives 1.5, which rounds to 2.
            takingDaysIntervalMeasureUnit == TakingDaysIntervalMeasureUnit.Month -> Duration.DurationMonths((duration / 30.0).roundToInt())
            else -> Duration.Days(duration)
        }

    /**
     * Duration must be Months or Days, and any other type fails the cast. For example, 3 months
     * gives 90 days.
     */
    val CreateDrugCourse.durationInDays
        get() = if (duration is Duration.DurationMonths) {
            (duration as Duration.DurationMonths).value * 30
        } else {
            (duration as Duration.Days).value
        }

    /**
     * Continuous is sent as an interval of 1.
     */
    val CreateDrugCourse.intervalDays
        get() = when (courseType) {
            is CourseType.EverydayN -> (courseType as CourseType.EverydayN).count
            CourseType.Continuous -> 1
            else -> null
        }

    /**
     * Cycle and Continuous both carry Month; EverydayN alone carries Day.
     */
    val CreateDrugCourse.intervalUnit
        get() = when (courseType) {
            is CourseType.EverydayN -> TakingDaysIntervalMeasureUnit.Day
            CourseType.Continuous,
            is CourseType.Cycle,
                -> TakingDaysIntervalMeasureUnit.Month

            else -> null
        }

    val CreateDrugCourse.cycleOf
        get() = (courseType as? CourseType.Cycle)?.cycle

    /**
     * Uses the default ", " separator that toDrugCourse splits on.
     */
    val CreateDrugCourse.daysOfWeekText
        get() = (courseType as? CourseType.ConcreteDays)?.daysOfWeek?.joinToString()
}
