/*
 * Keeps one SignalR hub connection for chat, starts it only while the user is authorized, restarts
 * it from the closed callback, and passes incoming hub events on to shared flows. connect,
 * stopConnection and the closed callback all run under orchestrateMutex. Every successful start
 * goes through subscribeAll, which removes the old handlers before it registers one per hub
 * method. New and service messages go to messageChannel and receivedMessages, most other events go
 * to eventChannel, and chat opened or closed events update the chatId-to-status map. Outgoing
 * calls go through invokeSafely, which only logs failures; postMessage is the exception, since it
 * connects first and then waits to be cancelled.
 */
package app.core

import com.core.team.chatdata.api.model.request.ChatClientRequest
import com.core.team.chatdata.api.model.request.ChatConfirmReadRequest
import com.core.team.chatdata.api.model.request.ChatMessageRequest
import com.core.team.chatdata.api.model.request.ChatMessageTransientRequest
import com.core.team.chatdata.api.model.request.ChatMessageTransientSender
import com.core.team.chatdata.api.model.request.ChatOpenRequest
import com.core.team.chatdata.api.model.request.ChatPublishMessageRequest
import com.core.team.chatdata.api.model.request.StartChatBotRequest
import com.core.team.chatdata.api.model.request.TelemedDataRequest
import com.core.team.chatdata.api.model.response.ChatMembersResponse
import com.core.team.chatdata.api.model.response.ChatNewMessageEventResponse
import com.core.team.chatdata.api.model.response.ChatNewTransientMessageEvent
import com.core.team.chatdata.api.model.response.ChatOperatorTypingResponse
import com.core.team.chatdata.api.model.response.SuggestionsResponse
import com.core.team.chatdata.impl.signalR.exception.ConnectionStateNotConnectedException
import com.core.team.chatdata.impl.signalR.exception.MessageWasNotSentException
import com.microsoft.signalr.Action1
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionFabric
import com.microsoft.signalr.HubConnectionState
import com.microsoft.signalr.OnClosedCallback
import com.microsoft.signalr.Subscription
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * connection is created lazily in connect and set back to null by stopConnection, so every member
 * below has to handle it being null.
 */
class ChatConnection(
   private val hubConnectionFabric: HubConnectionFabric,
   private val authInteractor: AuthInteractor,
   private val chatLocalSource: RemoteDataSource
) {
    /**
     * Volatile so that reads from SignalR callback threads, as in isConnected, see the instance
     * last assigned under the mutex.
     */
    @Volatile
    private var connection: HubConnection? = null

    /**
     * Serializes connect, stopConnection and the restart in the closed callback, so two starts, or
     * a start and a stop, cannot interleave on the same connection.
     */
    private val orchestrateMutex = Mutex()
    /**
     * Holds the handles returned by connection.on; unsubscribeAll removes each one from the hub
     * and then empties the list.
     */
    private val subscriptions = mutableListOf<Subscription>()

    /**
     * Maps chatId to the last status string seen from chatOpened or chatClosed; every update
     * replaces the whole map with a new one.
     */
    private val _chatQueues = MutableStateFlow(mapOf<String, String>())

    /**
     * Copy-on-write so callers can iterate while hub callback threads append to it; every new or
     * service message is added, and nothing in this class removes them.
     */
    val receivedMessages = CopyOnWriteArrayList<Any>()

    /**
     * With 50 extra slots and DROP_OLDEST, tryEmit from the hub callbacks never suspends or fails.
     * A collector that falls 50 events behind loses the oldest ones first, and with no collector
     * the event is not delivered at all.
     */
    private val messageChannel = MutableSharedFlow<ChatNewMessageEventResponse>(
        extraBufferCapacity = 50,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val eventChannel = MutableSharedFlow<ChatEvent2>(
        extraBufferCapacity = 50,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Set to CONNECTING when connect begins, to the hub's real state after a start attempt, and to
     * DISCONNECTED on stop or on a failure in connect.
     */
    val connectionState = MutableStateFlow(ConnectionState.DISCONNECTED)

    /**
     * False whenever connection is null, including after stopConnection.
     */
    val isConnected
        get() = connection?.connectionState == HubConnectionState.CONNECTED

    /**
     * When the server echoes a message, the entry keyed by its traceId is deleted from
     * chatLocalSource, which pairs with the fetch in postMessage. Messages with a null traceId
     * pass through unchanged, and the deletion runs once per collector.
     */
    fun observeNewMessages() = messageChannel.onEach {
        it.traceId?.let { traceId -> chatLocalSource.delete(traceId) }
    }

    /**
     * Every hub state other than CONNECTED or DISCONNECTED is published as CONNECTING.
     */
    private fun updateConnectionState(hubConnection: HubConnection) {
        connectionState.value = when (hubConnection.connectionState) {
            HubConnectionState.CONNECTED -> ConnectionState.CONNECTED
            HubConnectionState.DISCONNECTED -> ConnectionState.DISCONNECTED
            else -> ConnectionState.CONNECTING
        }
    }

    // Tries to start the connection again whenever it gets closed
    private fun createOnClosedCallback() = OnClosedCallback {
        Logger.error(it)
        // runBlocking bridges the synchronous SignalR callback to the suspending startConnection
        // and blocks the callback thread until the restart attempt ends. Taking the mutex keeps
        // the restart from racing connect or stopConnection.
        runBlocking {
            orchestrateMutex.withLock {
                startConnection()
            }
        }
    }

    /**
     * Answers a ping with the ids swapped: the reply's clientId is the ping's data.doctorId, and
     * its data.doctorId is the ping's clientId. requestId is echoed back unchanged, and the reply
     * goes through invokeSafely, so a failure is only logged.
     */
    private fun replyPong(event: ChatNewTransientMessageEvent) {
        sendTransientMessage(
            ChatMessageTransientRequest(
                chatId = event.chatId,
                clientId = event.data?.doctorId,
                type = "pong-client",
                data = TelemedDataRequest(
                    doctorId = event.clientId,
                    type = "pong-client",
                    requestId = event.data?.requestId,
                    isPong = true,
                    sender = ChatMessageTransientSender(
                        chatId = event.chatId,
                        clientId = event.data?.doctorId
                    )
                )
            )
        )
    }

    /**
     * Does nothing while a connection exists in any state other than DISCONNECTED. A connection is
     * built and given the closed callback only when none exists and the fabric reports it can be
     * initialized. If it cannot, startConnection logs and returns, and the state ends as
     * DISCONNECTED. Start errors are swallowed inside startConnection, so the catch below sees
     * other failures, such as those from init, and rethrows them after marking the state
     * DISCONNECTED.
     */
    suspend fun connect() {
        try {
            orchestrateMutex.withLock {
                val currentConnectionState = connection?.connectionState
                if (currentConnectionState == HubConnectionState.DISCONNECTED || connection == null) {
                    connectionState.value = ConnectionState.CONNECTING
                    if (connection == null && hubConnectionFabric.canBeInitialized()) {
                        connection = hubConnectionFabric.init()
                        connection?.onClosed(createOnClosedCallback())
                    }
                    startConnection()
                    // After the attempt, a start that failed or was skipped for an unauthorized
                    // user shows up as DISCONNECTED.
                    connection?.let { updateConnectionState(it) }
                        ?: run { connectionState.value = ConnectionState.DISCONNECTED }
                }

            }
        } catch (e: Exception) {
            connectionState.value = ConnectionState.DISCONNECTED
            throw e
        }
    }

    /**
     * Both callers hold orchestrateMutex. If the user is unauthorized or the hub is not
     * DISCONNECTED, the connection is left untouched and the published state is not updated here.
     */
    private suspend fun startConnection() {
        val hubConnection = connection ?: run {
            Logger.error(IllegalStateException("connection is null"))
            return
        }
        if (authInteractor.isAuthorized && hubConnection.connectionState == HubConnectionState.DISCONNECTED) {
            try {
                // Handlers are attached only after the start completes, and subscribeAll is
                // skipped if the start throws.
                hubConnection.start().await()
                Logger.info("WebSocket opened")
                subscribeAll()
            } catch (e: Exception) {
                Logger.error(e, "SignalR error")
            } finally {
                // Runs in finally so the published state matches the hub even when the start
                // throws.
                updateConnectionState(hubConnection)
            }
        }
    }

    /**
     * When not connected (null, or still CONNECTING), nothing is stopped and onStopped still runs,
     * but only after a 3 second delay. For example, a call made while CONNECTING invokes the
     * callback 3 s later and leaves the connection starting.
     */
    suspend fun stopConnection(onStopped: (() -> Unit)?) {
        orchestrateMutex.withLock {
            if (!isConnected) {
                onStopped?.let {
                    delay(3_000)
                    onStopped()
                }
                return
            }
            connectionState.value = ConnectionState.DISCONNECTED
            // Drop the onClosed callbacks so that this stop does not start the connection again
            val field = HubConnection::class.java.getDeclaredField("onClosedCallbackList")
            field.isAccessible = true
            // connection is set to null in the finally block below, so the next connect builds a
            // fresh connection with its own closed callback.
            field.set(connection, null)
            try {
                connection?.stop()?.await()
                Logger.info("WebSocket stopped")
                unsubscribeAll()
            } catch (e: Exception) {
                Logger.error(e)
                Logger.info(e.localizedMessage, "Can't stopped")
            } finally {
                // Cleared even when stop throws, and onStopped runs in either case.
                connection = null
                onStopped?.invoke()
            }
        }
    }

    /**
     * Like every subscribe method below, this registers nothing when connection is null; otherwise
     * it keeps the handle so unsubscribeAll can remove it later.
     */
    fun subscribeTransientMessage(action: Action1<ChatNewTransientMessageEvent>) {
        connection?.on(
            "newMessage/transient",
            action,
            ChatNewTransientMessageEvent::class.java,
        )?.also { subscriptions.add(it) }
    }

    fun unsubscribeAll() {
        subscriptions.forEach { it.unsubscribe() }
        subscriptions.clear()
    }

    /**
     * Fire-and-forget: nothing is thrown to callers. A send failure or a not-connected hub is
     * logged as an exception and the content is dropped.
     */
    private fun invokeSafely(method: String, content: Any) {
        if (isConnected) {
            try {
                connection?.send(method, content)
                Logger.info("$method executed, content = $content")
            } catch (exc: Throwable) {
                Logger.error(MessageWasNotSentException("$method not executed, content = $content", exc))
            }
        } else {
            Logger.error(ConnectionStateNotConnectedException("$method not executed, content = $content"))
        }
    }

    fun subscribeAll() {
        // startConnection calls this on every start, including restarts from the closed callback,
        // so clearing first keeps handlers from piling up and delivering each event more than
        // once.
        unsubscribeAll()
        subscribeNewMessage {
            messageChannel.tryEmit(it)
            receivedMessages.add(it)
            Logger.info("onReceivedMessage = $it")
        }
        subscribeServiceMessage {
            messageChannel.tryEmit(it)
            receivedMessages.add(it)
            Logger.info("onReceivedServiceMessage = $it")
        }
        subscribeNewMember {
            eventChannel.tryEmit(ChatEvent2.MemberEvent(true to it))
            Logger.info("onConnectedNewMember = $it")
        }
        subscribeTransientMessage { event ->
            Logger.info("onReceivedTransientMessage = $event")
            eventChannel.tryEmit(ChatEvent2.TransientEvent(event))
            // Every transient event is emitted to eventChannel, but a pong is sent only for
            // ping-client while the user is authorized.
            if (event.type == "ping-client" && authInteractor.isAuthorized) {
                replyPong(event)
            }
        }
        // The String payload is ignored; only a marker event is emitted.
        subscribeNewRoutingSession {
            Logger.info("onReceivedRoutingMessage")
            eventChannel.tryEmit(ChatEvent2.RoutingStartedEvent)
        }
        subscribeDeleteRoutingSession {
            Logger.info("onDeleteRoutingSession")
            eventChannel.tryEmit(ChatEvent2.RoutingEndedEvent)
        }
        subscribeLostMember {
            eventChannel.tryEmit(ChatEvent2.MemberEvent(false to it))
            Logger.info("onDisconnectedMember = $it")
        }
        subscribeTypingStarted {
            eventChannel.tryEmit(ChatEvent2.TypingEvent(it, true))
            Logger.info("operatorStartTyping = $it")
        }
        subscribeTypingStopped {
            eventChannel.tryEmit(ChatEvent2.TypingEvent(it, false))
            Logger.info("operatorStopTyping = $it")
        }
        // Opened and closed events only update the status cache and are not emitted to any flow.
        subscribeChatOpened {
            it.chatId?.let { chatId ->
                cacheChatId("Open", chatId)
            }
            Logger.info("onChatOpened = $it")
        }
        subscribeChatClosed {
            it.chatId?.let { chatId ->
                cacheChatId("Closed", chatId)
            }
            Logger.info("onChatClosed = $it")
        }
        subscribeNewSuggests {
            eventChannel.tryEmit(ChatEvent2.SuggestionsEvent(it))
            Logger.info("onSuggestionsReceived = $it")
        }
        // Only logged; nothing is emitted.
        subscribeUpdateLastRead {
            Logger.info("onUpdateLastRead = $it")
        }
    }

    fun subscribeNewMessage(action: Action1<ChatNewMessageEventResponse>) {
        connection?.on(
            "newMessage",
            action,
            ChatNewMessageEventResponse::class.java,
        )?.also { subscriptions.add(it) }
    }

    fun subscribeServiceMessage(action: Action1<ChatNewMessageEventResponse>) {
        connection?.on(
            "newMessage/service",
            action,
            ChatNewMessageEventResponse::class.java,
        )?.also { subscriptions.add(it) }
    }

    fun subscribeNewSuggests(action: Action1<SuggestionsResponse>) {
        connection?.on(
            "newSuggests",
            action,
            SuggestionsResponse::class.java,
        )?.also { subscriptions.add(it) }
    }

    fun subscribeUpdateLastRead(action: Action1<ChatOperatorTypingResponse>) {
        connection?.on(
            "updateLastRead",
            action,
            ChatOperatorTypingResponse::class.java,
        )?.also { subscriptions.add(it) }
    }

    fun subscribeNewMember(action: Action1<ChatMembersResponse>) {
        connection?.on(
            "newMember",
            action,
            ChatMembersResponse::class.java,
        )?.also { subscriptions.add(it) }
    }

    fun subscribeNewRoutingSession(action: Action1<String>) {
        connection?.on(
            "newRoutingSession",
            action,
            String::class.java,
        )?.also { subscriptions.add(it) }
    }

    fun subscribeDeleteRoutingSession(action: Action1<String>) {
        connection?.on(
            "deleteRoutingSession",
            action,
            String::class.java,
        )?.also { subscriptions.add(it) }
    }

    fun subscribeLostMember(action: Action1<ChatMembersResponse>) {
        connection?.on(
            "lostMember",
            action,
            ChatMembersResponse::class.java,
        )?.also { subscriptions.add(it) }
    }

    fun subscribeTypingStarted(action: Action1<ChatOperatorTypingResponse>) {
        connection?.on(
            "typingStarted",
            action,
            ChatOperatorTypingResponse::class.java,
        )?.also { subscriptions.add(it) }
    }

    fun subscribeTypingStopped(action: Action1<ChatOperatorTypingResponse>) {
        connection?.on(
            "typingStopped",
            action,
            ChatOperatorTypingResponse::class.java,
        )?.also { subscriptions.add(it) }
    }

    fun subscribeChatOpened(action: Action1<ChatOpenRequest>) {
        connection?.on(
            "chatOpened",
            action,
            ChatOpenRequest::class.java,
        )?.also { subscriptions.add(it) }
    }

    fun subscribeChatClosed(action: Action1<ChatOpenRequest>) {
        connection?.on(
            "chatClosed",
            action,
            ChatOpenRequest::class.java,
        )?.also { subscriptions.add(it) }
    }

    fun joinChat(message: ChatClientRequest) = invokeSafely("joinChat", message)

    /**
     * ChatOpenRequest is built positionally from chatId, message and queueName.
     */
    fun openChat(chatId: String, message: String, queueName: String) =
        invokeSafely("openChat", ChatOpenRequest(chatId, message, queueName))

    fun startTyping(chatId: String) = invokeSafely("startTyping", ChatClientRequest(chatId))

    fun confirmRead(message: ChatConfirmReadRequest) = invokeSafely("confirmRead", message)

    /**
     * Connects first, which is a no-op if already connected or connecting, and then sends without
     * invokeSafely, so send errors reach the caller. The call always ends with
     * MessageWasNotSentException after 10 s unless the caller's coroutine is cancelled first;
     * success is signalled only by that cancellation. If connect left connection null, the send is
     * skipped but the call still waits and throws.
     */
    suspend fun postMessage(message: ChatMessageRequest) {
        connect()
        // Looks up the traceId entry in chatLocalSource before sending; observeNewMessages deletes
        // that entry when a message with the same traceId arrives.
        message.traceId?.let { chatLocalSource.fetch(it) }
        connection?.send("postMessage", message)
        Logger.info("postMessage executed, content = $message")
        // Fails unless this call is cancelled within the timeout
        delay(10_000)
        throw MessageWasNotSentException("Message delivery failed", null)
    }

    fun publishMessage(message: ChatPublishMessageRequest) = invokeSafely("publishMessage", message)

    fun stopTyping(chatId: String) = invokeSafely("stopTyping", ChatClientRequest(chatId))

    fun sendTransientMessage(message: ChatMessageTransientRequest) =
        invokeSafely("postMessage/transient", message)

    fun triggerChatBot(chatId: String) {
        invokeSafely("trigger", StartChatBotRequest(chatId = chatId))
    }

    /**
     * Synchronized makes the read-copy-write atomic, so concurrent chatOpened and chatClosed
     * callbacks cannot lose each other's entries. A later status overwrites an earlier one for the
     * same chatId.
     */
    @Synchronized
    fun cacheChatId(status: String, chatId: String) {
        val queues = _chatQueues.value.toMutableMap()
        queues[chatId] = status
        _chatQueues.value = queues
    }

    /**
     * Returns the status string last cached for chatId, or null if none was seen, reading the
     * current map snapshot without locking.
     */
    fun getQueueName(chatId: String): String? {
        return _chatQueues.value[chatId]
    }
}
