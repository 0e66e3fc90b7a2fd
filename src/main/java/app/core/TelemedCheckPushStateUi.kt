/*
 * Immutable UI state holding title, error text, loading flag and notification, survey and
 * permission-dialog flags.
 */
package app.core

data class TelemedCheckPushStateUi(
    val title: String = "",
    val notificationsSettingsOpened: Boolean = false,
    val loading: Boolean = false,
    val error: String = "",
    val showSurveyBeforeConsultation: Boolean = false,
    val permissionsDialogShowed: Boolean = false,
)
