package app.core

import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The notifications list's contract: the screen collects [notifications] and [unreadCount] and
 * calls [markAsRead] and [navigateToShop]; the subclass serves them.
 */
abstract class BaseNotificationsViewModel(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    protected abstract val pagingDataFlow: StateFlow<PagingData<ListEntry>>

    /** Null until the count loads, or when its load failed. */
    protected abstract val unreadCountFlow: StateFlow<Int?>

    /** Marks [idList] read on the server, or all notifications with [read]. */
    protected abstract fun markNotificationsRead(idList: List<Long>, read: Boolean)

    protected abstract fun openUrl(url: String)

    fun notifications(): Flow<PagingData<ListEntry>> = pagingDataFlow

    fun unreadCount(): StateFlow<Int?> = unreadCountFlow

    fun markAsRead(ids: List<Int> = emptyList(), readAll: Boolean) {
        markNotificationsRead(ids.map { it.toLong() }, readAll)
    }

    fun navigateToShop(url: String) = openUrl(url)
}
