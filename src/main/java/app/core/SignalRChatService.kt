/*
 * Implements the chat handler and chat API on top of one ChatConnection held in a volatile field
 * that only connect sets. connect runs under a mutex: it obtains a connection from the provider,
 * connects it, publishes it, notifies a reconnectable current activity and registers one
 * reconnection callback. Every other method reads the field through getClient, which logs a
 * warning when no connection exists. Most of them then do nothing, while the two observe methods
 * throw. The session hooks map lock and sign-out to runWhenConnected and unlock to connect.
 */
package app.core

import com.core.team.chatdata.api.model.request.ChatClientRequest
import com.core.team.chatdata.api.model.request.ChatConfirmReadRequest
import com.core.team.chatdata.api.model.request.ChatMessageRequest
import com.core.team.chatdata.api.model.request.ChatMessageTransientRequest
import com.core.team.chatdata.api.model.request.ChatPublishMessageRequest
import com.core.team.chatdata.impl.signalR.exception.ChatServiceNotInitializedException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArrayList

/**
 * SignalR-backed implementation of [ChatHandler].
 */
class SignalRChatService(
    private val activityCallbacks: ActivityCallbacks,
    private val chatServiceProvider: ChatServiceProvider,
    private val globalScopeProvider: GlobalScopeProvider,
) : ChatHandler, ChatApi2 {

    /**
     * Serializes connect, so concurrent calls cannot interleave creating a connection with
     * checking and setting the registration flag.
     */
    private val mutex = Mutex()

    /** Guarded by [mutex]; the reconnection listener is registered at most once. */
    private var reconnectionRegistered = false

    private val subscribers: CopyOnWriteArrayList<Any>?

    init {
        // Taken once at construction time, while no client has been connected yet.
        val client = getClient()
        subscribers = client?.receivedMessages
    }

    @Volatile
    private var client: ChatConnection? = null

    override fun connectionState(): Flow<ConnectionState> =
        getClient()?.connectionState
            ?: MutableStateFlow(ConnectionState.DISCONNECTED)

    override suspend fun connect() {
        mutex.withLock {
            val _client = chatServiceProvider.get()
            _client.connect()
            // Set only after connect returns, so a connect that throws leaves the previous
            // connection in place.
            this@SignalRChatService.client = _client

            val activity = activityCallbacks.currentActivity()
            (activity as? ReconnectableActivity)?.onChatConnected()

            val reconnectionListener = { reconnect(this@SignalRChatService) }

            // The flag persists across connect calls, so only the listener built by the first call
            // that gets this far is registered.
            if (!reconnectionRegistered) {
                activityCallbacks.registerCallback(reconnectionListener)
                reconnectionRegistered = true
            }
        }
    }

    override fun confirmRead(message: ChatConfirmReadRequest) {
        // Both ids are required, and a null or empty one drops the request without error.
        if (message.chatId.isNullOrEmpty() || message.messageId.isNullOrEmpty()) {
            return
        }
        getClient()?.confirmRead(message)
    }

    override fun getSubscribers(): CopyOnWriteArrayList<Any>? = getClient()?.receivedMessages

    override fun observeMessages(): Flow<MessageEvent> =
        getClient()?.eventChannel ?: error("Chat must be initialized before subscribe")

    override suspend fun sendMessage(message: ChatMessageRequest) {
        // Posting runs on the IO dispatcher, so a blocking send does not hold the caller's thread.
        withContext(Dispatchers.IO) {
            getClient()?.postMessage(message)
        }
    }

    override fun sendTransientMessage(message: ChatMessageTransientRequest) {
        // A null chatId becomes -1, so null and empty ids are both skipped.
        if ((message.chatId?.length ?: -1) > 0) {
            getClient()?.sendTransientMessage(message)
        }
    }

    override fun joinChat(chatId: String) {
        if (chatId.length > 0) {
            getClient()?.joinChat(ChatClientRequest(chatId))
        }
    }

    override suspend fun runWhenConnected(function: () -> Unit) {
        getClient()?.stopConnection(function)
    }

    override fun getChatToken(chatId: String): String? = getClient()?.getQueueName(chatId)

    override fun leaveChat(chatId: String) {
        getClient()?.triggerChatBot(chatId)
    }

    override fun observeEvents(): Flow<MessageEvent> =
        getClient()?.observeNewMessages() ?: error("Chat must be initialized before subscribe")

    override suspend fun startClient() {
        getClient()?.connect()
    }

    override fun markChatOpen(chatId: String) {
        if (chatId.length > 0) {
            getClient()?.startTyping(chatId)
        }
    }

    override fun sendToQueue(chatId: String, message: String, queueName: String) {
        if (chatId.length > 0) {
            getClient()?.openChat(chatId, message, queueName)
        }
    }

    override fun markChatClosed(chatId: String) {
        if (chatId.length > 0) {
            getClient()?.stopTyping(chatId)
        }
    }

    override fun sendPublishMessage(message: ChatPublishMessageRequest) {
        getClient()?.publishMessage(message)
    }

    /** The PIN screen locked the session: its hub connection stops. */
    override suspend fun resetChat() = runWhenConnected()

    /** The PIN unlocked the session: the hub connects with it again. */
    override suspend fun clearChatComplete() = connect()

    /** The user signs out: the hub connection stops. */
    override suspend fun clearSession() = runWhenConnected()

    /**
     * Logs a ChatServiceNotInitializedException as a warning on every call made before connect has
     * set a connection, then returns null.
     */
    private fun getClient(): ChatConnection? = client.also {
        if (it == null) {
            Logger.warn(ChatServiceNotInitializedException("Service not initialized"))
        }
    }

    companion object {
        /** Runs [runWhenConnected] with its default argument in the global scope. */
        private fun reconnect(vp: SignalRChatService) {
            // Launched in the global scope, so the coroutine outlives the callback that starts it.
            // The callback passes the service itself in.
            vp.globalScopeProvider.getScope().launch { vp.runWhenConnected() }
        }
    }
}
