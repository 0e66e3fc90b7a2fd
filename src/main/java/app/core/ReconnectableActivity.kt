package app.core

/**
 * An activity that follows the chat hub: told when [SignalRChatService] connected. The incoming
 * call screen hands the user's answer to it ([actionEvents]).
 */
interface ReconnectableActivity {
    fun onChatConnected()

    val actionEvents: CallActions
}

/** Takes the user's answer to a call (accept as video or voice, or hang up). */
fun interface CallActions {
    fun send(request: CallRequestData)
}
