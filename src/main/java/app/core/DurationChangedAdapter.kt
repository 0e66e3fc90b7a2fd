/*
 * Forwards each Duration2 it receives to CreateCourseViewModel.onDurationChanged as a callback.
 */
package app.core

class DurationChangedAdapter(
    private val viewModel: CreateCourseViewModel
) : Function1<Duration2, Unit> {
    override fun invoke(duration: Duration2) {
        viewModel.onDurationChanged(duration)
    }
}
