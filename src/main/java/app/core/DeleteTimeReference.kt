/*
 * Passes a taking time to the view model's delete handler.
 */
package app.core

import app.core.TakingTime

class DeleteTimeReference(
    private val viewModel: CreateCourseViewModel,
) : (TakingTime) -> Unit {
    override fun invoke(takingTime: TakingTime) = viewModel.onDeleteTime(takingTime)
}
