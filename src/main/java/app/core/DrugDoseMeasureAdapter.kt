/*
 * Forwards each DrugDoseMeasure it receives to CreateCourseViewModel.onDrugDoseMeasureChanged, so
 * it can be passed where a one-argument function is expected.
 */
package app.core

import com.core.team.pills.api.model.DrugDoseMeasure

internal class DrugDoseMeasureAdapter(
    private val viewModel: CreateCourseViewModel
) : Function1<DrugDoseMeasure, Unit> {
    override fun invoke(measure: DrugDoseMeasure) {
        viewModel.onDrugDoseMeasureChanged(measure)
    }
}
