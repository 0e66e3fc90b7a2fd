/*
 * Backs a paged notifications list with an unread counter. A Pager over NotificationPagingSource
 * is cached in the view model scope and passed through a wrapper that adds New and Read section
 * titles to each emitted page list. The result is copied into pagingDataFlow for the screen. The
 * unread count is fetched at init, and the same coroutine then starts collecting pages. Marking
 * items read calls the repository, then rewrites the current PagingData so that every item shows
 * as read under a single Read title.
 */
package app.core

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import androidx.paging.insertSeparators
import androidx.paging.map
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class NotificationsViewModel(
    private val repository: NotificationsRepository,
    private val itemMapper: ZonedModelMapper,
    private val systemNotifier: SystemMessageNotifier,
    private val resourcesProvider: ResourcesProvider,
    private val screenStarter: ScreenStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<@JvmSuppressWildcards ExceptionHandler>,
) : BaseNotificationsViewModel(
    analyticsProvider,
    router,
    launchStarter,
    exceptionHandlers
) {
    /**
     * Stays empty until the pager's first emission arrives in loadUnreadCount.
     * markNotificationsRead also replaces it.
     */
    override val pagingDataFlow = MutableStateFlow(PagingData.empty<ListEntry>())
    /**
     * Null means the count has not loaded yet or the request failed.
     */
    override val unreadCountFlow = MutableStateFlow<Int?>(null)

    /**
     * Separators are added after cachedIn, so every new collection reruns them over the cached
     * pages. Every load asks for 10 items: the backend numbers pages of one size, so a larger
     * first load would be followed by a page that repeats part of it.
     */
    private val pagingFlow = SeparatedPagingFlow(
        Pager(
            config = PagingConfig(10, initialLoadSize = 10),
            pagingSourceFactory = ::createPagingSource
        ).flow.cachedIn(viewModelScope)
    )

    init {
        loadUnreadCount()
    }

    /**
     * The Pager calls this each time it needs a fresh source, for example after invalidation.
     */
    private fun createPagingSource(): NotificationPagingSource {
        return NotificationPagingSource(repository, itemMapper)
    }

    private fun loadUnreadCount() {
        // Both steps share this one coroutine, so page collection starts only after the count
        // request has finished, whether it succeeded or failed. The collection then keeps the
        // coroutine busy for as long as the pager emits.
        viewModelScope.launch {
            unreadCountFlow.value = try {
                repository.getUnreadCount()
            } catch (e: Exception) {
                Logger.d("Error loading new notification count - ${e.stackTraceToString()}")
                null
            }
            pagingFlow.collect { pagingDataFlow.value = it }
        }
    }

    override fun markNotificationsRead(idList: List<Long>, read: Boolean) {
        launchSafely {
            repository.markAsRead(idList, read)
            // With read set to false, only the server is updated and the shown list stays as it
            // is.
            if (read) {
                // The filter drops every entry that is not a NotificationItem, including the
                // titles added earlier. Each remaining item is then marked read, and one Read
                // title goes before the first item.
                pagingDataFlow.update {
                    it.filter(NotificationItemFilter)
                        .map(ReadItemMapper)
                        .insertSeparators(generator = ReadTitleSeparator)
                }
            }
        }.onError(::showLoadError).start()
    }

    /**
     * Logs the throwable but shows the user only a generic error text with a support icon.
     */
    private fun showLoadError(throwable: Throwable) {
        Logger.e(throwable)
        systemNotifier.showError(
            resourcesProvider.getString(UiStrings.notifications_snack_error),
            UiIcons.support_104
        )
    }

    override fun openUrl(url: String) {
        router.navigateTo(screenStarter.create(OpenUrlEvent(url)))
    }

    // Adds the section titles to every page list emitted by the pager.
    private class SeparatedPagingFlow(private val flow: Flow<PagingData<ListEntry>>) :
        Flow<PagingData<ListEntry>> {
        /**
         * Wraps the upstream collector, so every PagingData from the cached pager gets titles
         * before it reaches the collector.
         */
        override suspend fun collect(collector: FlowCollector<PagingData<ListEntry>>) {
            flow.collect(SeparatedPagingCollector(collector))
        }
    }

    private class SeparatedPagingCollector(
        private val collector: FlowCollector<PagingData<ListEntry>>
    ) : FlowCollector<PagingData<ListEntry>> {
        override suspend fun emit(value: PagingData<ListEntry>) {
            collector.emit(value.insertSeparators(generator = NewTitleSeparator))
        }
    }

    interface Factory {
        fun create(): NotificationsViewModel
    }

    /**
     * For unread A, unread B, then read C: the top gets NEW_TITLE because A is unread, and the
     * step from B to C gets READ_TITLE. A list whose first item is read gets READ_TITLE at the
     * top. The list end and an empty list get nothing.
     */
    private object NewTitleSeparator : suspend (ListEntry?, ListEntry?) -> SeparatorType? {
        override suspend fun invoke(before: ListEntry?, after: ListEntry?): SeparatorType? {
            return when {
                before == null && after is NotificationItem && after.isUnread ->
                    SeparatorType.NEW_TITLE

                before == null && after is NotificationItem ||
                        before is NotificationItem && after is NotificationItem && before.isUnread && !after.isUnread ->
                    SeparatorType.READ_TITLE

                else -> null
            }
        }
    }

    private object NotificationItemFilter : suspend (ListEntry) -> Boolean {
        override suspend fun invoke(item: ListEntry): Boolean {
            return item is NotificationItem
        }
    }

    /**
     * copy keeps every other field. Read items and non-notification entries pass through
     * unchanged.
     */
    private object ReadItemMapper : suspend (ListEntry) -> ListEntry {
        override suspend fun invoke(item: ListEntry): ListEntry {
            return if (item is NotificationItem && item.isUnread) item.copy(isUnread = false)
            else item
        }
    }

    /**
     * Only the top gets a title, because after ReadItemMapper no item is still unread.
     */
    private object ReadTitleSeparator : suspend (ListEntry?, ListEntry?) -> SeparatorType? {
        override suspend fun invoke(before: ListEntry?, after: ListEntry?): SeparatorType? {
            return if (before == null && after is NotificationItem) {
                SeparatorType.READ_TITLE
            } else null
        }
    }
}
