/*
 * CacheInvalidator that delegates invalidation to the injected ItemDao's invalidate call.
 */
package app.core

class PillsCourseCacheInvalidator(
    private val pillsCourseRepository: ItemDao
) : CacheInvalidator {
    override suspend fun invalidate() {
        pillsCourseRepository.invalidate()
    }
}
