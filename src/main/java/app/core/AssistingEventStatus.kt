package app.core

/**
 * An assisting request's status as the app tells them apart; [serverName] is the backend's value.
 * Any other value is [None].
 */
enum class AssistingEventStatus(val serverName: String?) {
    New("New"),
    Close("Closed"),
    None(null),
}
