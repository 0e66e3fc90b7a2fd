package app.core

import com.core.team.chatdata.api.model.request.ChatConfirmReadRequest
import com.core.team.chatdata.api.model.request.ChatMessageRequest
import com.core.team.chatdata.api.model.request.ChatMessageTransientRequest
import com.core.team.chatdata.api.model.request.ChatPublishMessageRequest
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge

/**
 * The signed-in user's connection to the chat hub (the support and doctor chats' live messages),
 * as the PIN confirmation and the More tab use it; [SignalRChatService] is it.
 */
interface ChatApi2 {
    /** The hub connection's state. */
    fun connectionState(): Flow<ConnectionState>

    /** The hub's events other than messages ([ChatEvent2]). */
    fun observeMessages(): Flow<MessageEvent>

    /** The chats' new messages. */
    fun observeEvents(): Flow<MessageEvent>

    /** Connects to the chat hub with the current session. */
    suspend fun connect()

    /** Returns once the hub is connected (the session's connection, see [connect]). */
    suspend fun awaitConnection() {
        while (connectionState().first() != ConnectionState.CONNECTED) delay(500)
    }

    /** Waits for the hub's connection, as the incoming call screen subscribes to its events. */
    suspend fun subscribeToEvents() = awaitConnection()

    /** Connects again once the session was renewed (the PIN confirmed it). */
    suspend fun sync() = connect()

    /** Tells the hub the user read a message of a chat. */
    fun confirmRead(message: ChatConfirmReadRequest)

    /** The messages the hub delivered so far. */
    fun getSubscribers(): CopyOnWriteArrayList<Any>?

    suspend fun sendMessage(message: ChatMessageRequest)

    fun joinChat(chatId: String)

    /** Sends a transient message (not stored) to a chat. */
    fun sendTransientMessage(message: ChatMessageTransientRequest)

    /** Stops the hub connection; [function] runs once it stopped. */
    suspend fun runWhenConnected(function: () -> Unit = {})

    /** The queue the chat was opened in, if any. */
    fun getChatToken(chatId: String): String?

    fun leaveChat(chatId: String)

    /** Starts the current connection again. */
    suspend fun startClient()

    fun markChatOpen(chatId: String)

    /** Opens the chat with [message] in the operators' queue [queueName]. */
    fun sendToQueue(chatId: String, message: String, queueName: String)

    fun markChatClosed(chatId: String)

    fun sendPublishMessage(message: ChatPublishMessageRequest)

    /** The hub's member, typing and connection events as the chat repository reads them ([ChatManager]). */
    val events: Flow<ChatSocketEvent>
        get() = merge(
            connectionState().map { ChatSocketEvent.Connection(it == ConnectionState.CONNECTED) },
            observeMessages().mapNotNull { event ->
                when (event) {
                    is ChatEvent2.MemberEvent -> event.member.second.let {
                        ChatSocketEvent.MembersChanged(it.chatId, it.clientId, ChatMembers(listOf(it)))
                    }
                    is ChatEvent2.TypingEvent -> ChatSocketEvent.Typing(event.typing.chatId, event.typing.clientId, event.isTyping)
                    else -> null
                }
            },
        )
}
