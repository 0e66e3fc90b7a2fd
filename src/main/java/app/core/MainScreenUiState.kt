/*
 * Immutable state for the main screen. The defaults describe the first render: loading, with no
 * events, proposal, name or advice, and with the dialogs, badge and chat loader hidden.
 */
package app.core

data class MainScreenUiState(
    val expanded: Boolean = false,
    val events: List<Event> = emptyList(),
    val proposal: ProposalItem? = null,
    val proposalShowed: Boolean = false,
    val notificationsDisabledDialogShowed: Boolean = false,
    val loading: Boolean = true,
    val refreshing: Boolean = false,
    val badgeShowed: Boolean = false,
    val chatLoaderShowed: Boolean = false,
    val userName: String = "",
    val advice: String = "",
    val selectSubscriptionType: NotificationState = NotificationState.None,
    val buyAnalysesAvailable: Boolean = false,
    val isNewNotificationsExist:Boolean = false
) {
    /** The events, as the screen's constraints read them (one event vs several). */
    val list: List<Event> get() = events
}
