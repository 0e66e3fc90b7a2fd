/*
 * Builds a Pager that loads consultations in pages of 30. Each paging source it creates turns the
 * filter into a label and fetches through a service taken from the locator.
 */
package app.core

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource

class PagedDataSource(
    private val componentsProvider: KoinServiceLocator,
    private val mapper: ConsultationsFilterFormatter
) : PagingProvider {

    override suspend fun pagingData(filter: ConsultationsFilter): Pager<Int, FeedItem> {
        // The factory runs on every invalidation, so each refresh gets a fresh source with the
        // same filter.
        return Pager(
            config = PagingConfig(pageSize = 30),
            pagingSourceFactory = { createPagingSource(filter) }
        )
    }

    private fun createPagingSource(filter: ConsultationsFilter): PagingSource<Int, FeedItem> {
        return ConsultationsPagingSource(
            filter = mapper.toLabel(filter),
            consultationsKmpRepository = componentsProvider.pageFetcherService(),
        )
    }
}
