/*
 * Java-serializable, mutable data holder for a new drug course. It stores the dose and its unit,
 * the recurrence, meal dependence, taking times, start date, duration and comment.
 */
package app.core

import com.core.team.pills.api.model.DependenceOnMealType
import com.core.team.pills.api.model.DrugDoseMeasure
import java.io.Serializable
import java.time.LocalDate

data class CreateDrugCourse(
    var name: String,
    var drugDose: Double,
    var drugMeasureUnitType: DrugDoseMeasure,
    var courseType: CycleRecurrence,
    var dependsOnMealType: DependenceOnMealType,
    var takingTimes: List<TakingTime>,
    var startDate: LocalDate,
    var duration: Duration,
    var comment: String,
) : Serializable
