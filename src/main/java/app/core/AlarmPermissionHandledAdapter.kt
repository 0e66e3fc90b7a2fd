/*
 * Turns CreateCourseViewModel.alarmPermissionDialogHandled into a no-argument callback that
 * forwards each call.
 */
package app.core

class AlarmPermissionHandledAdapter(
    private val viewModel: CreateCourseViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.alarmPermissionDialogHandled()
    }
}
