/*
 * Serves consultation details page by page to the Paging library, using page numbers that start at
 * 1 as keys. load asks the fetcher for 30 items of the given page with the stored filter and links
 * neighbouring pages through prevKey and nextKey. getRefreshKey works back from those keys to
 * choose where a refresh resumes.
 */
package app.core

import androidx.paging.PagingSource
import androidx.paging.PagingState

class ConsultationsPagingSource(
    private val filter: String,
    private val consultationsKmpRepository:PageFetcher,
) : PagingSource<Int, ConsultationDetails>() {

    /**
     * Uses the page nearest the anchor: a page with prevKey 2 yields 3, and a first page with
     * nextKey 2 yields 1.
     */
    override fun getRefreshKey(state: PagingState<Int, ConsultationDetails>): Int? =
        state.anchorPosition?.let { anchor ->
            state.closestPageToPosition(anchor)?.let { page ->
                page.prevKey?.plus(1) ?: page.nextKey?.minus(1)
            }
        }

    override suspend fun load(
        params: LoadParams<Int>
    ): LoadResult<Int, ConsultationDetails> = try {
        runInScope {
            val page = params.key ?: 1
            val range = page until page + params.loadSize
            // The page size is fixed at 30 whatever params.loadSize asks for; loadSize only widens
            // range, and prevKey uses only range.first.
            val data=consultationsKmpRepository.fetchPage(page,30,filter) as List<ConsultationDetails>
            // range.first equals page, so page 4 gets prevKey 3. A short page, such as 12 items,
            // ends paging with a null nextKey.
            LoadResult.Page(
                data = data,
                prevKey = if (page == 1) null else (range.first - 1).coerceAtLeast(1),
                nextKey = if (data.size < 30) null else page + 1
            )
        }
    } catch (e: Exception) {
        // Any Exception thrown by the fetch becomes an error result, so Paging shows an error
        // state instead of the exception escaping load.
        LoadResult.Error(e)
    }
}
