/*
 * Chat screen logic split into inner action and collector classes that share the outer class's
 * state holders and callbacks. Actions are invoked with a CoroutineScope and drive ChatRepository
 * calls, while collectors turn emitted lists, events or queries into state changes. Event
 * observation and message loading each suspend until their repository flow completes, so they need
 * separate coroutines to run together.
 */
package app.core

import com.google.common.collect.ImmutableList
import java.time.Duration
import java.time.ZonedDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn

internal class SupportChatViewModel3(
    private val chatRepository: ChatRepository,
    private val dispatchers: AppDispatchers
) {

    inner class ObserveStateAction(
        private val chatId: String
    ) {
        suspend operator fun invoke(scope: CoroutineScope) {
            // flowOn moves only the upstream work to dispatchers.io; the when branches below still
            // run in the caller's context.
            chatRepository.getChatFlow(chatId)
                .flowOn(dispatchers.io)
                .collect { event ->
                    when (event) {
                        is ChatEvent.MembersListEvent -> {
                            isLoadingState.value = true
                        }
                        is ChatEvent.MemberJoinedEvent -> {
                            setMemberLoading(true)
                            onMemberJoined()
                        }
                        is ChatEvent.MemberLeftEvent -> {
                            // A member with no client still produces the left-chat system message,
                            // just without a name.
                            val firstName = event.member.client?.firstName ?: ""
                            showSystemMessage(firstName, StringResources.chat_doctor_left)
                        }
                        is ChatEvent.ConnectionEvent -> {
                            if (event.isOnline) {
                                onConnected()
                            } else {
                                onDisconnected()
                            }
                        }
                        is ChatEvent.ChatNoopEvent -> {
                            onNoopEvent(event.payload, chatId)
                        }
                    }
                }
        }
    }

    inner class LoadMessagesAction(
        private val chatId: String
    ) {
        suspend operator fun invoke(scope: CoroutineScope) {
            // Initial loading runs concurrently in the given scope, and every emitted list awaits
            // it, so no list is applied before loadInitialState finishes; a failure there is
            // rethrown by await and ends the collection.
            val loadFirstTimeJob = scope.async {
                loadInitialState()
            }
            chatRepository.leaveChat(chatId)
                .collect { items ->
                    loadFirstTimeJob.await()
                    if (items.isNotEmpty() && isFirstLoad()) {
                        isLoadingState.value = true
                    }

                    // Compared before the list is replaced: an emission the same size as the shown
                    // list means no older messages arrived, e.g. 20 shown and 20 received sets
                    // true, 20 and 40 sets false.
                    historyEndState.value = chatItemsState.value.size == items.size
                    // Kept as an immutable copy in the reverse of the repository's order.
                    chatItemsState.value = ImmutableList.copyOf(items.reversed())

                    if (chatItemsState.value.isNotEmpty()) {
                        chatEmptyState.value = Message.BlankMessage.instance
                        showEmptyHintState.value = false
                        setHistoryLoading(false)
                    } else {
                        setHistoryLoading(true)
                        showEmptyHintState.value = true
                    }
                }
        }
    }

    inner class MarkReadAction() {
        suspend operator fun invoke(scope: CoroutineScope) {
            chatRepository.fetchChats()
        }
    }

    /**
     * pair.first is the client role to look for and pair.second the reference date.
     */
    inner class DaysLeftCollector(
        private val pair: Pair<String, ZonedDateTime>
    ) : FlowCollector<List<ChatItem>>{
        override suspend fun emit(value: List<ChatItem>) {
            updateDaysLeft(value)
        }

        private suspend fun updateDaysLeft(list: List<ChatItem>) {
            val firstRequestItemIndex = list.indexOfFirst { chatItem -> chatItem.client.role == pair.first }
            if (firstRequestItemIndex < 0) return

            // days between the first matching item's creation date and the pair's date
            val diff = Duration.between(list[firstRequestItemIndex].creationDate, pair.second).toDays().toInt()
            // number of started 10-day periods
            val daysToPlus = if (diff % 10 > 0) {
                diff / 10 + 1
            } else {
                diff / 10
            }
            // items from the first matching one to the end, plus the started periods
            daysLeftState.value = list.size - list.indexOfFirst { chatItem ->
                chatItem.client.role == pair.first
            } + daysToPlus
        }
    }

    inner class ResponseCollector : FlowCollector<ChatEvent> {
        override suspend fun emit(value: ChatEvent) {
            handleState(value)
        }

        /**
         * A member list replaces the members; a message whose sender clientId equals the
         * repository token clears them; other events change nothing.
         */
        suspend fun handleState(event: ChatEvent) {
            if (event is ChatEvent.MembersListEvent) {
                membersState.value = event.members
            } else if (event is ChatEvent.MessageEvent) {
                if (event.message.sender?.clientId == chatRepository.token) {
                    membersState.value = listOf()
                }
            }
        }
    }

    inner class SendMessageAction(
        private val viewModel: SupportChatViewModel3,
        private val chatId: String
    ) {
        suspend operator fun invoke(scope: CoroutineScope) {
            // The pending message is taken from the passed viewModel, which may differ from the
            // enclosing instance.
            chatRepository.createChat(viewModel.takePendingMessage(), chatId)
        }
    }

    inner class QueryCollector : FlowCollector<String> {

        override suspend fun emit(value: String) {
            handleQuery(value)
        }

        /**
         * onSearchFinished runs for every query, onSearchStarted only before it for non-empty
         * ones, so an empty query only finishes the search.
         */
        private suspend fun handleQuery(query: String) {
            if (query.isNotEmpty()) {
                onSearchStarted()
            }
            onSearchFinished()
        }
    }
}
