/*
 * Keeps one SignalR hub connection open, relays three kinds of pushed hub events into a shared
 * flow, and exposes the connection status as a state flow. Construction registers the close and
 * event handlers, then starts connecting in a global coroutine. A failed start retries every five
 * seconds, and a close resets the state and reconnects. Outgoing commands go through sendMessage,
 * which maps each command type to a hub method name and sends only while the hub reports
 * CONNECTED.
 */
package app.core

import app.core.ChatClient.CommandType
import app.core.ChatClient.ConnectionState
import app.core.ChatClient.EventName
import com.microsoft.signalr.BuduSdkHubConnectionFabric
import com.microsoft.signalr.HubConnectionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.await
import ru.dranenix.sdk.budu_sdk.impl.ws.events.ChatOperatorStartTypingEvent
import ru.dranenix.sdk.budu_sdk.impl.ws.events.ChatOperatorStopTypingEvent
import ru.dranenix.sdk.budu_sdk.impl.ws.events.NewMessageEvent

class ChatHubClient(
    private val hubConnectionFabric: BuduSdkHubConnectionFabric
) : ChatClient {

    companion object {
        /**
         * Pause between a failed start and the next attempt.
         */
        private const val RECONNECTION_DELAY_MILLS = 5000L
    }

    /**
     * Moves NOT_CONNECTED to CONNECTING to CONNECTED, and falls back to NOT_CONNECTED on a failed
     * start or a close; the compareAndSet guard in connect depends on this order.
     */
    override val state = MutableStateFlow(ConnectionState.NOT_CONNECTED)
    /**
     * No replay and no extra buffer: emit suspends until current subscribers take the event, and
     * an event emitted with no subscriber is lost.
     */
    override val events = MutableSharedFlow<Any>()
    private val scope = GlobalScope
    private val hubConnection = hubConnectionFabric.init()

    init {
        // Handlers are registered before the launch below starts the hub.
        hubConnection.onClosed {
            onConnectionClosed(it)
        }
        hubConnection.on(EventName.NEW_MESSAGE.wsName, { evt: NewMessageEvent ->
            onNewMessage(evt)
        }, NewMessageEvent::class.java)
        hubConnection.on(EventName.TYPING_STARTED.wsName, { evt: ChatOperatorStartTypingEvent ->
            onTypingStarted(evt)
        }, ChatOperatorStartTypingEvent::class.java)
        hubConnection.on(EventName.TYPING_STOPPED.wsName, { evt: ChatOperatorStopTypingEvent ->
            onTypingStopped(evt)
        }, ChatOperatorStopTypingEvent::class.java)
        // Runs asynchronously, so the constructor returns while the state is still NOT_CONNECTED
        // or CONNECTING.
        scope.launch {
            connect()
        }
    }

    private fun onConnectionClosed(ex: Exception) {
        this.state.value = ConnectionState.NOT_CONNECTED
        Logger.info("Hub connection closed:\n${ex.stackTraceToString()}")
        // The state was just reset to NOT_CONNECTED, so the guard in connect lets this attempt
        // proceed.
        scope.launch { connect() }
    }

    override fun sendMessage(type: CommandType, message: Any): Boolean {
        // Checks the hub's own state, not the flow, and nothing is queued when disconnected; a
        // false result leaves resending to the caller.
        if (this.hubConnection.connectionState == HubConnectionState.CONNECTED) {
            this.hubConnection.send(commandName(type), message)
            Logger.info("--> [${commandName(type)}] $message")
            return true
        } else {
            Logger.warn("!!> [${commandName(type)}] $message")
            return false
        }
    }

    private fun commandName(type: CommandType): String =
        when (type) {
            CommandType.POST_MESSAGE -> "postMessage"
            CommandType.START_TYPING -> "startTyping"
            CommandType.STOP_TYPING -> "stopTyping"
            CommandType.JOIN_CHAT -> "joinChat"
        }

    private suspend fun connect() {
        Logger.info("Connecting...")
        // Lets only one attempt run at a time: a concurrent call sees CONNECTING or CONNECTED and
        // returns.
        if (!this.state.compareAndSet(ConnectionState.NOT_CONNECTED, ConnectionState.CONNECTING)) {
            Logger.warn("WS connection status differ from NOT_CONNECTED: ${this.state.value}. Connection abort")
            return
        }
        try {
            this.hubConnection.start().await()
            this.state.value = ConnectionState.CONNECTED
            Logger.info("WS connected")
        } catch (ex: Exception) {
            Logger.warn("Connection failed: ${ex.message}", ex)
            this.state.value = ConnectionState.NOT_CONNECTED
            Logger.info("Retry after $RECONNECTION_DELAY_MILLS mills...")
            delay(RECONNECTION_DELAY_MILLS)
            // Each retry is a nested suspend call; the state is reset first so the guard admits
            // it.
            connect()
        }
    }

    private fun onNewMessage(evt: NewMessageEvent) {
        Logger.info("<-- [${EventName.NEW_MESSAGE}] $evt")
        // Emitting in its own coroutine keeps the hub callback from waiting on slow collectors,
        // but separate launches do not guarantee event order.
        scope.launch(Dispatchers.IO) {
            events.emit(evt)
        }
    }

    private fun onTypingStarted(evt: ChatOperatorStartTypingEvent) {
        Logger.info("<-- [${EventName.TYPING_STARTED}] $evt")
        scope.launch(Dispatchers.IO) {
            events.emit(evt)
        }
    }

    private fun onTypingStopped(evt: ChatOperatorStopTypingEvent) {
        Logger.info("<-- [${EventName.TYPING_STOPPED}] $evt")
        scope.launch(Dispatchers.IO) {
            events.emit(evt)
        }
    }
}
