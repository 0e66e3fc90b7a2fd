/*
 * Pages a doctor's reviews for the Paging library, using 1-based page numbers as keys and fetching
 * 15 reviews per page from the repository before mapping them to TelemedDoctorReview items.
 */
package app.core

import androidx.paging.PagingSource
import androidx.paging.PagingState

class DoctorReviewPagingSource(
    private val doctorId: String,
    private val componentsProvider: DoctorsKmpRepository,
    private val doctorReviewMapper: ReviewMapper
) : PagingSource<Int, TelemedDoctorReview>() {

    override fun getRefreshKey(state: PagingState<Int, TelemedDoctorReview>): Int? {
        // Recovers the number of the page nearest the anchor: page 3 has prevKey 2 (2 + 1 = 3) or
        // nextKey 4 (4 - 1 = 3).
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, TelemedDoctorReview> = try {
        val pageIndex = params.key ?: 1
        val response =
            componentsProvider.getTelemedDoctorReviews(
                doctorId,
                pageIndex,
                15 // page size
            )
        val models = doctorReviewMapper.toReviewModels(response)
        // Page 1 has no previous key, paging stops at the first page that maps to no items, and
        // any exception becomes LoadResult.Error.
        LoadResult.Page(
            data = models,
            prevKey = if (pageIndex > 1) pageIndex - 1 else null,
            nextKey = if (models.isNotEmpty()) pageIndex + 1 else null
        )
    } catch (e: Exception) {
        LoadResult.Error(e)
    }
}
