/*
 * Supplies paged doctors for one speciality to the Paging library. load asks the repository for 25
 * doctors per page, starting at page 1, and maps each through doctorMapper. Any exception becomes
 * a LoadResult.Error.
 */
package app.core

import androidx.paging.PagingSource
import androidx.paging.PagingState

class DoctorsPagingSource(
    private val specialityId: String,
    private val repository: DoctorsKmpRepository,
    private val isSubspecialtyEnabled: Boolean,
    private val doctorMapper: DoctorMapper
) : PagingSource<Int, Doctor>() {

    /**
     * Rebuilds the key of the page nearest the anchor from its neighbours: prevKey 2 gives 3,
     * otherwise nextKey 2 gives 1.
     */
    override fun getRefreshKey(state: PagingState<Int, Doctor>) =
        state.anchorPosition?.let { stateAnchorPosition ->
            state.closestPageToPosition(stateAnchorPosition)?.let { page ->
                page.prevKey?.plus(1) ?: page.nextKey?.minus(1)
            }
        }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Doctor> {
        return try {
            runInScope {
                val nextPage = params.key ?: 1
                val doctors = repository.getDoctors(
                    specialityId = specialityId,
                    page = nextPage,
                    pageSize = 25,
                    isSubspecialtyEnabled = isSubspecialtyEnabled,
                ).map(doctorMapper::map)
                // A page with fewer than 25 items ends paging, and page 1 has no previous key.
                LoadResult.Page(
                    data = doctors,
                    prevKey = if (nextPage == 1) null else nextPage - 1,
                    nextKey = if (doctors.size < 25) null else nextPage + 1
                )
            }
        } catch (exception: Exception) {
            LoadResult.Error(exception)
        }
    }
}
