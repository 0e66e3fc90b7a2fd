/*
 * Describes one medication course: its status, dates, dose and unit, recurrence, taking times,
 * meal dependence and recorded taking events. It is Serializable so it can be passed whole. Two
 * derived flags read the status and the meal type. A shared empty value serves as a placeholder
 * course.
 */
package app.core

import com.core.team.pills.api.model.DependenceOnMealType
import com.core.team.pills.api.model.DrugDoseMeasure
import com.core.team.pills.api.model.DrugTakingEvent
import java.io.Serializable
import java.time.ZonedDateTime

data class DrugCourse(
    val status: CourseStatus,
    var drugTakingEvents: List<DrugTakingEvent>,
    val id: String,
    val name: String,
    val comment: String,
    val startDate: ZonedDateTime,
    val endDate: ZonedDateTime,
    val duration: Duration2,
    val drugDose: Double,
    val drugMeasureUnitType: DrugDoseMeasure,
    val courseType: CycleRecurrence,
    val takingTimes: List<TakingTime>,
    val dependsOnMealType: DependenceOnMealType
) : Serializable, ScreenAction {

    /**
     * True only for CourseStatus.Active; any other status, Completed included, gives false.
     */
    val isActive get() = status == CourseStatus.Active

    /**
     * Every meal type except Whatever counts as meal-dependent.
     */
    val isDependentOnMeal
        get() = dependsOnMealType != DependenceOnMealType.Whatever

    companion object {
        /**
         * Placeholder with blank strings, zero dose and no events; both dates take the current
         * time when the companion is initialised.
         */
        val empty = DrugCourse(
            status = CourseStatus.Completed,
            drugTakingEvents = emptyList(),
            id = "",
            name = "",
            comment = "",
            startDate = ZonedDateTime.now(),
            endDate = ZonedDateTime.now(),
            duration = Duration.Undefined,
            drugDose = 0.0,
            drugMeasureUnitType = DrugDoseMeasure.None,
            courseType = CycleRecurrence.NoRecurrence,
            takingTimes = emptyList(),
            dependsOnMealType = DependenceOnMealType.Whatever
        )
    }
}
