package app.core

import androidx.paging.Pager
import androidx.paging.PagingConfig

/**
 * The medical card's consultations, a page of 30 at a time, from the [PageFetcher] that reads
 * them from the backend; the filter goes as its query (All, PastEvents, FutureEvents).
 */
class ConsultationsRepository(
    private val pageFetcher: PageFetcher,
    private val filterFormatter: ConsultationsFilterFormatter = ConsultationsFilterFormatter(),
) {
    /** A new paging source for each load or invalidation, all with this [filter]. */
    fun getPager(filter: ConsultationsFilter): Pager<Int, ConsultationDetails> = Pager(
        config = PagingConfig(pageSize = 30),
        pagingSourceFactory = { ConsultationsPagingSource(filterFormatter.toLabel(filter), pageFetcher) }
    )
}
