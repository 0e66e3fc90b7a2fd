package app.core

import androidx.paging.PagingSource
import androidx.paging.PagingState

class DoctorsPagingSource(
    private val specialityId: String,
    private val doctorsKmpRepository: DoctorsKmpRepository,
    private val availableOnly: Boolean,
    private val doctorMapper: DoctorMapper
) : PagingSource<Int, DoctorKmpModel>() {

    override fun getRefreshKey(state: PagingState<Int, DoctorKmpModel>) =
        state.anchorPosition?.let { stateAnchorPosition ->
            state.closestPageToPosition(stateAnchorPosition)?.let { page ->
                page.prevKey?.plus(1) ?: page.nextKey?.minus(1)
            }
        }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, DoctorKmpModel> {
        return try {
            ScopeUtils.runInScope {
                // Pages are numbered from 1; a null key means the first load.
                val nextPage = params.key ?: 1
                val nextRange = nextPage until nextPage + params.loadSize
                val doctors = doctorsKmpRepository.getDoctors(
                    specialityId = specialityId,
                    page = nextPage,
                    pageSize = 25,
                    availableOnly = availableOnly,
                ).map(doctorMapper::map)
                LoadResult.Page(
                    data = doctors,
                    prevKey = if (nextPage == 1) null else nextRange.first.minus(params.loadSize)
                        .coerceAtLeast(1),
                    nextKey = if (doctors.size < 25) null else nextPage + 1
                )
            }
        } catch (exception: Exception) {
            LoadResult.Error(exception)
        }
    }
}
