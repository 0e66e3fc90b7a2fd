package app.core

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/** The support chat SDK's live connection to the chat hub ([ChatHubClient]). */
interface ChatClient {
    val state: StateFlow<ConnectionState>

    /** What the hub sent: new messages and the operator's typing events. */
    val events: SharedFlow<Any>

    /** Calls the hub method of [type] with [message]; false when not connected (nothing is sent). */
    fun sendMessage(type: CommandType, message: Any): Boolean

    enum class ConnectionState { NOT_CONNECTED, CONNECTING, CONNECTED }

    enum class CommandType { POST_MESSAGE, START_TYPING, STOP_TYPING, JOIN_CHAT }

    /** The hub's client methods the SDK listens to, by their name on the wire. */
    enum class EventName(val wsName: String) {
        NEW_MESSAGE("newMessage"),
        TYPING_STARTED("typingStarted"),
        TYPING_STOPPED("typingStopped"),
    }
}
