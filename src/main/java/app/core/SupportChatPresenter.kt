/*
 * Keeps the support chat's message list and the operator-typing flag as observable state, fed by a
 * websocket event stream and by history loaded from a repository. joinChat has to run first: it
 * stores the room id that the typing calls and message sending depend on, waits for the socket to
 * connect, loads history and starts a watcher that rejoins after reconnects. Outgoing messages go
 * into the list at once, are sent on the IO dispatcher, and are then marked SENT when the server
 * echoes their trace id, or FAILED when sending returns false. The socket collector, the reconnect
 * watcher and the sends run concurrently on GlobalScope, so every change to the list goes through
 * a compare-and-set retry.
 */
package app.core

import android.net.Uri
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.drop
import app.core.Message2.Sending as OutgoingChatEvent
import ru.dranenix.sdk.budu_sdk.impl.ws.events.ChatOperatorStartTypingEvent
import ru.dranenix.sdk.budu_sdk.impl.ws.events.ChatOperatorStopTypingEvent
import ru.dranenix.sdk.budu_sdk.impl.ws.events.NewMessageEvent
import ru.dranenix.sdk.budu_sdk.impl.ws.messages.JoinChatMessage
import ru.dranenix.sdk.budu_sdk.impl.ws.messages.PostMessageMessage
import ru.dranenix.sdk.budu_sdk.impl.ws.messages.StartTypingMessage
import ru.dranenix.sdk.budu_sdk.impl.ws.messages.StopTypingMessage
import ru.dranenix.sdk.budu_sdk.impl.ws.objects.DataWsObject
import ru.dranenix.sdk.budu_sdk.impl.ws.objects.SenderWsObject

internal class SupportChatPresenter(
    private val webSocketInteractor: ChatClient,
    private val supportChatProvider: SupportChatProvider,
    private val chatMessageRepository: ChatMessageRepository,
    private val chatMessageDomainMapper: MessageMapper,
    private val authInfoBuduRepository: AuthInfoRepository,
    private val fileRepository: FileHelper,
    private val documentRepository: DocumentRepository,
    private val deviceInfoRepository: DeviceIdProvider,
) : ChatInteractor {
    /**
     * Set only by joinChat. Before that it is null, so getChatRoomId throws and sendMessage
     * returns without sending anything.
     */
    private var chatRoomId: String? = null

    /**
     * Ordered newest first: new items are prepended and loaded history is sorted in descending
     * date order.
     */
    override val messages = StateFactory.createState<List<Message2>>(emptyList())
    override val typing = StateFactory.createState(false)

    /**
     * Timer that sends STOP_TYPING automatically. Holding it here lets each startTyping call
     * cancel the previous timer.
     */
    private var typingJob: ChatJob? = null

    init {
        CoroutineLauncher.launch(GlobalScope, AppDispatchers.io) {
            // This collection lasts as long as GlobalScope, not as long as any screen. Event types
            // other than the three matched here are ignored.
            webSocketInteractor.events.collect { event ->
                when (event) {
                    is ChatOperatorStartTypingEvent -> typing.value = true
                    is ChatOperatorStopTypingEvent -> typing.value = false
                    is NewMessageEvent -> onNewMessage(event)
                }
            }
        }
    }

    private fun onNewMessage(event: NewMessageEvent) {
        val eventTraceId = event.traceId
        // The server echoes our own posts back with the local id as traceId. A match means the
        // message is already in the list, so it is marked SENT instead of being added a second
        // time.
        if (messages.value.any { it is OutgoingChatEvent && it.id == eventTraceId }) {
            updateMessages { messages ->
                messages.map { message ->
                    if (message is OutgoingChatEvent && message.id == eventTraceId) {
                        message.withSendingStatus(OutgoingChatEvent.SendingStatus.SENT)
                    } else {
                        message
                    }
                }
            }
        } else {
            updateMessages { messages ->
                val item = chatMessageDomainMapper.toViewItemFromEvent(
                    event,
                    ownMessage = event.client?.clientId == authInfoBuduRepository.getUserId(),
                )
                // The mapper may return null for events it cannot show. listOfNotNull then adds
                // nothing and leaves the list unchanged.
                listOfNotNull(item) + messages
            }
        }
    }

    override fun startTyping() {
        // Each call restarts a 2000 ms window. If typing stops for 2 s, stopTyping sends
        // STOP_TYPING automatically. For example, keystrokes at 0 s and 1.5 s lead to a stop at
        // about 3.5 s.
        typingJob?.cancel()
        typingJob = CoroutineLauncher.launch(GlobalScope) {
            delayFor(2000L)
            stopTyping()
        }
        val chatRoomId = getChatRoomId()
        webSocketInteractor.sendMessage(ChatClient.CommandType.START_TYPING, StartTypingMessage(chatRoomId))
    }

    override suspend fun joinChat(chatRoomId: String?) {
        // The whole join is limited to 10 s: the room lookup, the wait for a connection and the
        // history load. If it runs over, withTimeout throws to the caller.
        withTimeout(10000L) {
            val roomId = chatRoomId ?: supportChatProvider.findSupportChat().chatId
            this@SupportChatPresenter.chatRoomId = roomId
            // Wait until the socket is connected before joining the room
            while (webSocketInteractor.state.value != ChatClient.ConnectionState.CONNECTED) {
                // Checks the connection state every 100 ms rather than suspending until the state
                // changes.
                delayFor(100L)
            }
            webSocketInteractor.sendMessage(ChatClient.CommandType.JOIN_CHAT, JoinChatMessage(roomId))
            // The JOIN_CHAT message is sent before the history load, so events for the room can
            // start arriving during the load. Any such message is then overwritten by the
            // assignment below.
            val messages = loadMessages(roomId)
                .sortedByDescending { it.creationDate }
                .mapNotNull {
                    chatMessageDomainMapper.toViewItem(
                        it,
                        ownMessage = it.client?.clientId == authInfoBuduRepository.getUserId(),
                    )
                }
            this@SupportChatPresenter.messages.value = messages
            // A new watcher is started on every successful joinChat call. drop(1) skips the first
            // value the state emits, so only later changes can trigger a rejoin.
            CoroutineLauncher.launch(GlobalScope, AppDispatchers.io) {
                // On every later reconnect, rejoin the room and merge in messages missed meanwhile
                webSocketInteractor.state.drop(1).collect { state ->
                    if (state == ChatClient.ConnectionState.CONNECTED) {
                        webSocketInteractor.sendMessage(ChatClient.CommandType.JOIN_CHAT, JoinChatMessage(roomId))
                        // If the list changed while history was loading, compareAndSet fails and
                        // the load and merge run again with the fresh list.
                        while (true) {
                            val currentMessages = this@SupportChatPresenter.messages.value
                            val messages = loadMessages(roomId)
                                .mapNotNull {
                                    chatMessageDomainMapper.toViewItem(
                                        it,
                                        ownMessage = it.client?.clientId == authInfoBuduRepository.getUserId(),
                                    )
                                }
                            // The merge is by id. Items already in the list keep their current
                            // version, including an outgoing item's sending status, and only
                            // unseen ids are added.
                            val newMessages = messages
                                .filter { message ->
                                    currentMessages.all { it.id != message.id }
                                }
                            // Merged items are re-sorted by sentAt, while the initial load above
                            // sorts by creationDate.
                            if (this@SupportChatPresenter.messages.compareAndSet(
                                    currentMessages,
                                    (currentMessages + newMessages).sortedByDescending { it.sentAt }
                                )) {
                                break
                            }
                        }
                    }
                }
            }
        }
    }

    override fun addMessage(message: OutgoingChatEvent) {
        // Optimistic insert: the message is shown before the network call. Sending happens on IO
        // so the caller does not suspend.
        updateMessages { listOf(message) + it }
        CoroutineLauncher.launch(GlobalScope, AppDispatchers.io) {
            sendMessage(message)
        }
    }

    override fun removeMessage(localId: String) {
        // Removes only outgoing items with a matching id. An incoming message that has the same id
        // stays in the list.
        updateMessages { messages ->
            messages.filter { it !is OutgoingChatEvent || it.id != localId }
        }
    }

    override fun stopTyping() {
        typingJob?.cancel()
        typingJob = null
        val chatRoomId = getChatRoomId()
        webSocketInteractor.sendMessage(ChatClient.CommandType.STOP_TYPING, StopTypingMessage(chatRoomId))
    }

    private fun getChatRoomId(): String {
        return requireNotNull(chatRoomId) { "Chat room is null" }
    }

    private suspend fun sendMessage(message: OutgoingChatEvent) {
        // If no room has been joined, nothing is sent and the message keeps whatever status it was
        // added with.
        val chatRoomId = chatRoomId ?: return

        // Each branch returns the Boolean from the socket send or the upload path. Text is trimmed
        // before posting, so text made only of whitespace is posted as empty.
        val isSent = when (message) {
            is OutgoingChatEvent.Text -> {
                webSocketInteractor.sendMessage(
                    ChatClient.CommandType.POST_MESSAGE,
                    PostMessageMessage(
                        chatId = chatRoomId,
                        traceId = message.id,
                        message = message.text.trim(),
                        type = "Text",
                        data = null,
                    ),
                )
            }
            is OutgoingChatEvent.Image -> sendFileMessage(chatRoomId, message.fileUri, message.id)
            is OutgoingChatEvent.File -> sendFileMessage(chatRoomId, message.fileUri, message.id)
        }
        // Success leaves the status unchanged. The switch to SENT comes later, when the echo
        // arrives in onNewMessage.
        if (!isSent) {
            updateMessages { messages ->
                messages.map {
                    if (it is OutgoingChatEvent && it.id == message.id) {
                        it.withSendingStatus(OutgoingChatEvent.SendingStatus.FAILED)
                    } else {
                        it
                    }
                }
            }
        }
    }

    /**
     * Shared by images and files. It reads the content, uploads it as a document, and posts a File
     * message that carries the document's metadata together with the user and device ids.
     */
    private suspend fun sendFileMessage(chatRoomId: String, fileUri: Uri, messageId: String): Boolean {
        return try {
            val file = fileRepository.readContentAsync(fileUri)
            val document = documentRepository.uploadDocument(
                fileId = file.id,
                fileName = file.fileName,
            )
            webSocketInteractor.sendMessage(
                ChatClient.CommandType.POST_MESSAGE,
                PostMessageMessage(
                    chatId = chatRoomId,
                    traceId = messageId,
                    type = "File",
                    data = DataWsObject(
                        clientId = authInfoBuduRepository.getUserId(),
                        creationDate = document.creationDate?.let { ZonedDateTimeFormatter.format(it) },
                        id = document.id,
                        externalId = document.externalId,
                        fileId = document.fileId,
                        sender = SenderWsObject(deviceId = deviceInfoRepository.getDeviceId()),
                        fileName = document.fileName,
                        route = document.route,
                        title = document.title,
                        text = null,
                        mediaType = FileMediaType.fromValue(document.mediaType)?.value,
                        size = document.size,
                        thumbnail = null,
                    )
                )
            )
        } catch (e: Exception) {
            // The same text is logged for both image and file failures. Any exception from
            // reading, uploading or sending ends up here and is reported as not sent.
            DebugLogger.shared.logError("Send image failed.\n${e.stackTraceToString()}")
            false
        }
    }

    private suspend fun loadMessages(chatRoomId: String) = chatMessageRepository.loadMessages(chatRoomId)

    /**
     * Optimistic retry loop. The transform can run more than once under contention, so it must not
     * have side effects.
     */
    private inline fun updateMessages(transform: (List<Message2>) -> List<Message2>) {
        do {
            val currentMessages = messages.value
            val newMessages = transform(currentMessages)
        } while (!messages.compareAndSet(currentMessages, newMessages))
    }

    /**
     * Each subtype needs its own copy call, because copy is generated separately for each data
     * class.
     */
    private fun OutgoingChatEvent.withSendingStatus(sendingStatus: OutgoingChatEvent.SendingStatus): OutgoingChatEvent {
        return when (this) {
            is OutgoingChatEvent.Text -> copy(sendingStatus = sendingStatus)
            is OutgoingChatEvent.Image -> copy(sendingStatus = sendingStatus)
            is OutgoingChatEvent.File -> copy(sendingStatus = sendingStatus)
        }
    }
}
