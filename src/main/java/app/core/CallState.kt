package app.core

/**
 * The state of a call (idle, connected, active, disconnecting, closed); only a disconnecting one
 * has a reason.
 */
interface CallState {
    val reason: DisconnectingCallState.Reason?
        get() = null
}
