/*
 * Handles course invalidation by delegating directly to ItemDao.invalidate.
 */
package app.core

internal class PillsCourseInvalidator(
    private val pillsCourseRepository: ItemDao,
) : SubscribeHandler {
    override suspend fun invalidateCourses() {
        pillsCourseRepository.invalidate()
    }
}
