package app.core

import com.core.team.pills.api.model.DependenceOnMealType
import com.core.team.pills.api.model.DrugDoseMeasure
import java.time.LocalDate

/** The course form's fields as the course to create or update ([CreateDrugCourse]). */
fun CourseRequest(
    value: String,
    drugDose: Double,
    drugMeasureUnitType: DrugDoseMeasure,
    dependsOnMealType: DependenceOnMealType,
    startDate: LocalDate,
    note: String,
    times: List<TakingTime>,
    duration: Duration,
    courseTypeId: CycleRecurrence,
) = CreateDrugCourse(
    name = value,
    drugDose = drugDose,
    drugMeasureUnitType = drugMeasureUnitType,
    courseType = courseTypeId,
    dependsOnMealType = dependsOnMealType,
    takingTimes = times,
    startDate = startDate,
    duration = duration,
    comment = note,
)
