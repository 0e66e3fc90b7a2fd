/*
 * Passes a taking time to the view model's edit handler.
 */
package app.core

import app.core.TakingTime

class EditTimeReference(
    private val viewModel: CreateCourseViewModel,
) : (TakingTime) -> Unit {
    override fun invoke(takingTime: TakingTime) = viewModel.onEditTime(takingTime)
}
