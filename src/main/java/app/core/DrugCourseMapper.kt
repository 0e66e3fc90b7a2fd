/*
 * Converts drug courses both ways between the app model and the pills API. toCreateRequest builds
 * a create request from the course type and its derived fields, and toDrugCourse reads a response
 * back with defaults for missing fields. The two directions are paired: weekdays travel as
 * comma-separated text, and intervals as a count plus a Day or Month unit.
 */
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

class DrugCourseMapper {

    /**
     * Each wrapper and the extension it calls would get the same JVM signature, since an
     * extension's receiver compiles to its first parameter; the JvmName keeps them from clashing.
     */
    @JvmName("createRequestOf")
    fun toCreateRequest(course: CreateDrugCourse) = course.toCreateRequest()

    @JvmName("drugCourseOf")
    fun toDrugCourse(response: DrugCourseResponse) = response.toDrugCourse()

    /**
     * The start date is sent as midnight UTC of that day. Day intervals and the default recurrence
     * share the "Interval" type and differ only in the interval count and unit set below.
     */
    fun CreateDrugCourse.toCreateRequest() = CreateDrugCourseRequest(
        name = name,
        comment = comment,
        startDate = startDate.atStartOfDay(ZoneId.of("Etc/UTC")),
        duration = durationInDays,
        drugDose = drugDose,
        drugMeasureUnitType = drugMeasureUnitType,
        takingDaysType = when (courseType) {
            is CycleRecurrence.ByCycle -> "Cycle"
            is CycleRecurrence.NoRecurrence -> "OfNecessity"
            is CycleRecurrence.ByDaysOfWeek -> "DaysOfWeek"
            is CycleRecurrence.ByDayInterval,
            is CycleRecurrence.DefaultRecurrence,
                -> "Interval"
        },
        takingDaysOfWeek = daysOfWeekText,
        takingDaysOfCycle = cycleOf,
        takingDaysInterval = intervalDays,
        takingDaysIntervalMeasureUnit = intervalUnit,
        dependsOnMeal = dependsOnMealType != DependenceOnMealType.Whatever,
        dependsOnMealType = when (dependsOnMealType) {
            // Any value not listed sends an empty type; Whatever is the only value that also sets
            // dependsOnMeal false.
            DependenceOnMealType.Before -> "Before"
            DependenceOnMealType.During -> "During"
            DependenceOnMealType.After -> "After"
            else -> ""
        },
        remindAboutTaking = false,
        takingTimes = takingTimes.map { TakingTimeRemoteModel.fromTakingTime(it) },
    )

    /**
     * Missing fields get defaults: status Completed, both dates the current time, empty strings
     * and lists, no measure unit and no meal dependence.
     */
    fun DrugCourseResponse.toDrugCourse() = DrugCourse(
        status = status ?: DrugCourseStatus.Completed,
        drugTakingEvents = drugTakingEvents?.map { it.toDrugTakingEvent() }.orEmpty(),
        id = id.orEmpty(),
        name = name.orEmpty(),
        comment = comment.orEmpty(),
        startDate = startDate ?: ZonedDateTime.now(),
        endDate = endDate ?: ZonedDateTime.now(),
        duration = durationOf,
        drugDose = drugDose,
        drugMeasureUnitType = drugMeasureUnitType ?: DrugDoseMeasure.None,
        courseType = when (takingDaysType) {
            // A missing cycle falls back to Cycle_21_7.
            TakingDaysType.Cycle -> CycleRecurrence.ByCycle(takingDaysOfCycle ?: Cycle.Cycle_21_7)
            // Parses the text written by daysOfWeekText, whose joinToString uses the same ", "
            // separator; any name that is not a DayOfWeek constant throws from valueOf.
            TakingDaysType.DaysOfWeek -> CycleRecurrence.ByDaysOfWeek(
                takingDaysOfWeek
                    ?.split(", ")
                    ?.map { it.uppercase().let(DayOfWeek::valueOf) }
                    .orEmpty()
            )

            // Only a Day unit keeps the interval count; a Month or missing unit reads back as
            // DefaultRecurrence, matching the Month unit and count of 1 the request side sends for
            // it.
            TakingDaysType.Interval -> if (takingDaysIntervalMeasureUnit == TakingDaysIntervalMeasureUnit.Day) {
                CycleRecurrence.ByDayInterval(takingDaysInterval)
            } else {
                CycleRecurrence.DefaultRecurrence
            }

            else -> CycleRecurrence.NoRecurrence
        },
        takingTimes = takingTimes?.mapIndexed { i, time ->
            time.toTakingTime(i + 1)
        }.orEmpty(),
        dependsOnMealType = dependsOnMealType ?: DependenceOnMealType.Whatever,
    )

    // The remote duration is always in days; a month is counted as 30 days
    val DrugCourseResponse.durationOf
        get() = when {
            // A zero duration reads as Undefined rather than zero days.
            duration == 0 -> Duration.Undefined
            // Month-unit courses of whole 30-day multiples are read as months: 90 days gives 3; any
            // other duration stays in days.
            takingDaysIntervalMeasureUnit == TakingDaysIntervalMeasureUnit.Month && duration % 30 == 0 -> Duration.DurationMonths(duration / 30)
            else -> Duration.Days(duration)
        }

    /**
     * Inverse of durationOf: months are sent as count × 30, so 3 months becomes 90. The duration
     * must be months or days, since any other kind fails the cast.
     */
    val CreateDrugCourse.durationInDays
        get() = if (duration is Duration.DurationMonths) {
            (duration as Duration.DurationMonths).count * 30
        } else {
            (duration as Duration.Days).count
        }

    val CreateDrugCourse.intervalDays
        get() = when (courseType) {
            is CycleRecurrence.ByDayInterval -> (courseType as CycleRecurrence.ByDayInterval).count
            // The default recurrence is sent as an interval of 1 with unit Month (set below),
            // which toDrugCourse reads back as DefaultRecurrence.
            CycleRecurrence.DefaultRecurrence -> 1
            else -> null
        }

    val CreateDrugCourse.intervalUnit
        get() = when (courseType) {
            is CycleRecurrence.ByDayInterval -> TakingDaysIntervalMeasureUnit.Day
            // Cycle courses also carry the Month unit, though their interval count is null.
            CycleRecurrence.DefaultRecurrence,
            is CycleRecurrence.ByCycle,
                -> TakingDaysIntervalMeasureUnit.Month

            else -> null
        }

    /**
     * Null unless the course is cycle-based; daysOfWeekText likewise is null unless the course is
     * weekday-based.
     */
    val CreateDrugCourse.cycleOf
        get() = (courseType as? CycleRecurrence.ByCycle)?.cycle

    val CreateDrugCourse.daysOfWeekText
        get() = (courseType as? CycleRecurrence.ByDaysOfWeek)?.daysOfWeek?.joinToString()
}
