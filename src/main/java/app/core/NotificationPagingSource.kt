/*
 * Feeds notifications to the Paging library from the repository, using 1-based page numbers as
 * keys. Each item is mapped to a ListEntry. Any exception in a load becomes LoadResult.Error, and
 * the refresh key is found from the page nearest the anchor position.
 */
package app.core

import androidx.paging.PagingSource
import androidx.paging.PagingState

class NotificationPagingSource(
    private val notificationsKmpRepository: NotificationsRepository,
    private val shopNotificationItemMapper: ZonedModelMapper
) : PagingSource<Int, ListEntry>() {

    override fun getRefreshKey(state: PagingState<Int, ListEntry>): Int? {
        // A closest page with prevKey 2 gives 3. On the first page, where prevKey is null, nextKey
        // 2 gives 1.
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1) ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ListEntry> {
        val page = params.key ?: 1
        return try {
            val response = notificationsKmpRepository.fetchNotifications(params.loadSize, page)
            val items = response.itemList.map { shopNotificationItemMapper.map(it) }
            LoadResult.Page(
                data = items,
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (items.isEmpty()) null else page.plus(1)
            )
        } catch (e: Exception) {
            Logger2.d("Error in pager - " + e.stackTraceToString())
            LoadResult.Error(e)
        }
    }
}
