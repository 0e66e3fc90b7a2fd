/*
 * Wraps TelemedCheckPushViewModel.onPermissionsGranted as a no-argument callback that forwards
 * each call unchanged.
 */
package app.core

class CalendarPermissionsGrantedReference(private val viewModel: TelemedCheckPushViewModel) : () -> Unit {
    override fun invoke() {
        onCalendarPermissionsGranted()
    }

    private fun onCalendarPermissionsGranted() {
        viewModel.onPermissionsGranted()
    }
}
