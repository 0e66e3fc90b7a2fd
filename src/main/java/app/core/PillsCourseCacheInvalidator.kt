package app.core

class PillsCourseCacheInvalidator(
    private val pillsCourseRepository: ItemDao
) : CacheInvalidator {
    /**
     * Invalidation is delegated entirely to the ItemDao's invalidate.
     */
    override suspend fun invalidate() {
        pillsCourseRepository.invalidate()
    }
}

/** Drops what a repository keeps, so the next reads load again (the pill box's at logout). */
interface CacheInvalidator {
    suspend fun invalidate()
}
