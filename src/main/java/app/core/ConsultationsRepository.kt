package app.core

import androidx.paging.Pager

/**
 * The medical card's consultations, a page of 30 at a time (PagedDataSource reads them from the
 * backend); the filter goes as its query (All, PastEvents, FutureEvents).
 */
interface PagingProvider {
    /** A new paging source for each load or invalidation, all with this [filter]. */
    suspend fun pagingData(filter: ConsultationsFilter): Pager<Int, FeedItem>
}

/** The consultations' pages, under the name the consultations tab's view model uses. */
typealias ConsultationsRepository = PagingProvider

/** One consultation as its page holds it. */
typealias FeedItem = ConsultationDetails

suspend fun PagingProvider.getPager(filter: ConsultationsFilter) = pagingData(filter)
