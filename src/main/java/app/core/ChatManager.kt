/*
 * Coordinates one chat. It exposes the stored chat items and the socket handler's events and
 * errors as flows, and it marks, resends and annotates messages in storage. Work runs in the
 * manager's own scope on a supervisor job, so one failed launched task does not cancel the others
 * or the shared streams. Sending and file-name lookups are started with launch and return at once.
 * Their outcomes reach callers only through storage, the event bus and the observed flows.
 */
package app.core

import com.core.team.chatdata.api.model.request.ChatMessageRequest
import com.core.team.chatdata.api.model.response.ChatNewMessageEventResponse
import java.time.ZonedDateTime
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn

class ChatManager(
        private val chatHandler: IChatSocketHandler,
        private val chatStorageProvider: ChatStorageProvider,
        private val chatRepository: IChatRepository,
        private val fileUseCase: IFileInfoUseCase,
        private val userInfoProvider: SharedPreferenceUserInfoProvider,
        val token: TokenProvider,
        private val eventBus: IEventBus,
) : CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.Default) {

  /**
   * Each read goes through the delegate's getValue, so FilterMembersCollector compares against
   * whatever the token provider returns at each emit.
   */
  val session by token

  private suspend fun sendMessage(request: ChatMessageRequest, clientId: String) {
    // The job is launched in the manager's scope, not the caller's, so this returns before sending
    // finishes and syncChat does not wait for resends.
    launch {
      try {
        chatHandler.sendMessage(request)
      } catch (e: CancellationException) {
        Logger.debug(e)
      } catch (e: Exception) {
        Logger.error(e)
        processMessage(
                chatRepository.createMessage(request, clientId),
                DeliveryStatus.UNDELIVERED,
        )
        eventBus.post(
                AnalyticsEvent.SomethingWentWrong(
                        e.localizedMessage ?: "Ошибка отправки сообщения"
                )
        )
      }
    }
  }

  private suspend fun processMessage(message: ChatMessage, isUndelivered: DeliveryStatus) {
    // The given status is applied when it is UNDELIVERED or when the sender differs from the
    // current user. A null sender also counts as different.
    if (isUndelivered == DeliveryStatus.UNDELIVERED ||
            message.senderId()?.toInt() != userInfoProvider.get().toInt()) {
      chatStorageProvider.updateStatus(message.requestId(), isUndelivered)
    }
    // A pending status entry for this request overrides the write above: the entry is removed, the
    // message is marked read and set to DELIVERED, even right after an UNDELIVERED update.
    if (chatHandler.hasMessageStatus(message.requestId())) {
      chatHandler.removeMessageStatus(message.requestId())
      chatStorageProvider.markAsRead(listOf(message.id().toString()))
      chatStorageProvider.updateStatus(message.requestId(), DeliveryStatus.DELIVERED)
    }
  }

  private class SortedFlow(private val upstream: Flow<List<ChatItem>>) : Flow<List<ChatItem>> {
    override suspend fun collect(collector: FlowCollector<List<ChatItem>>) {
      // Each upstream list is re-emitted as a sorted copy; sortedWith is stable, so items with
      // equal time keep their upstream order.
      upstream.collect { events ->
        // сортируем события уже в коллекторе
        collector.emit(events.sortedWith(MessageOrderComparator()))
      }
    }
  }

  private class MessageOrderComparator : Comparator<ChatItem> {
    override fun compare(a: ChatItem, b: ChatItem): Int {
      return compareValues(a.time, b.time)
    }
  }

  private suspend fun loadFileInfo(chatItem: ChatEvent) {
    // Launched so that the onEach in chatEvents does not hold up event delivery while file info is
    // fetched.
    launch {
      when (chatItem) {
        is ChatMessageResponse -> {
          try {
            chatStorageProvider.saveFileNames(
                    chatItem.messageId(),
                    chatItem
                            .fileIds()
                            .mapNotNull { fileId ->
                              try {
                                fileUseCase.getFileInfo(fileId).fileName
                              } catch (e: Exception) {
                                Logger.debug(e)
                                null
                              }
                            }
            )
          } catch (e: Exception) {
            e.printStackTrace()
          }
        }
        else -> Unit
      }
    }
  }

  private suspend fun syncChat(clientId: String) {
    // A null time leaves the load without a column name; otherwise up to 40 messages are requested
    // with "Up" relative to that time.
    val time = chatStorageProvider.lastMessageTime()

    coroutineScope {
      // Both loads run concurrently. If loading messages throws, coroutineScope cancels the other
      // load and rethrows, while a failing unsent-request load just yields an empty list.
      val fetchRecent =
              async { chatRepository.loadMessages(time, 40, session, columnName = if (time == null) null else "Up", clientId) }
      val fetchList =
              async { try { chatRepository.loadUnsentRequests() } catch (e: Exception) { emptyList() } }

      val messages = fetchRecent.await()

      updateDeliveredStatus(messages, clientId, time)

      val undelivered = fetchList.await()
      undelivered.forEach { m ->
        val response =
                chatHandler.receivedMessages()?.firstOrNull { it.requestId() == m.requestId() }

        if (response == null) sendMessage(m, clientId)
      }
    }
  }

  private suspend fun updateDeliveredStatus(
          messages: List<ChatNewMessageEventResponse>,
          clientId: String,
          time: ZonedDateTime?,
  ) {
    chatStorageProvider.updateDeliveredStatus(messages, clientId, time)
  }

  private class MappingFlow(private val upstream: Flow<ChatNewMessageEventResponse>) :
          Flow<ChatMessage> {
    override suspend fun collect(collector: FlowCollector<ChatMessage>) {
      upstream.collect { event -> collector.emit(ChatMessageMapper.toChatMessage(event)) }
    }
  }

  /** Реактивные потоки */
  val chatItems: Flow<List<ChatItem>> = SortedFlow(chatStorageProvider.observeChatItems())

  /**
   * Shared with WhileSubscribed(0) and no replay: the socket stream starts with the first
   * subscriber and stops as soon as the last one leaves, and late subscribers miss earlier events.
   */
  val chatEvents: Flow<ChatEvent> =
          chatHandler.observeEvents().onEach { loadFileInfo(it) }.shareIn(
                  scope = this,
                  started = SharingStarted.WhileSubscribed(0),
          )

  /**
   * The catch logs an upstream error and ends that run, so subscribers stop receiving instead of
   * failing.
   */
  val errors: Flow<Throwable> =
          chatHandler.errors().catch { e -> Logger.warn(e) }.shareIn(
                  scope = this,
                  started = SharingStarted.WhileSubscribed(0),
          )

  /**
   * The user id is read once, at construction, so the filter keeps that id even if the stored
   * value changes later.
   */
  val memberChat = eventBus.observe(MemberEvent::class).filterMembers(userInfoProvider.get())

  private fun Flow<MemberEvent>.filterMembers(clientId: String): Flow<MemberEvent> {
    return object : Flow<MemberEvent> {
      override suspend fun collect(
              collector: FlowCollector<MemberEvent>,
      ) {
        this@filterMembers.collect(FilterMembersCollector(collector, clientId, this@ChatManager))
      }
    }
  }

  private class FilterMembersCollector(
          private val collector: FlowCollector<MemberEvent>,
          private val s: String,
          private val chatManager: ChatManager,
  ) : FlowCollector<MemberEvent> {
    override suspend fun emit(value: MemberEvent) {
      // An event passes only if its chat id equals the client id and its client token differs from
      // the session; a missing client gives a null token, which passes unless the session is also
      // null.
      if (
              value
                      .payload()
                      .second
                      .chatId() == s
      )
              if (
                      value
                              .payload()
                              .second
                              .client()
                              ?.token() != chatManager.session
              )
                      collector.emit(value)
    }
  }
}
