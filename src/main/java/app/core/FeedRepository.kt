package app.core

/**
 * The feed's consultations, tasks and events. Only the members whose types the build holds are
 * declared here; the feed reads (getFeedEntry, getTask, getFeedEvent) come with the feed's models.
 */
interface FeedRepository {
    /** Marks whether a planned consultation is chosen. */
    suspend fun updatePlanned(isPlanned: Boolean)
}
