package app.core

/** An activity that follows the chat hub: told when [SignalRChatService] connected. */
interface ReconnectableActivity {
    fun onChatConnected()
}
