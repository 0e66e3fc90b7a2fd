/*
 * Turns the view model's onNotificationsSettingsOpened into a no-argument callback that forwards
 * every call.
 */
package app.core

class NotificationsSettingsOpenedReference(private val viewModel: TelemedCheckPushViewModel) : () -> Unit {
    override fun invoke() {
        onNotificationsSettingsOpened()
    }

    private fun onNotificationsSettingsOpened() {
        viewModel.onNotificationsSettingsOpened()
    }
}
