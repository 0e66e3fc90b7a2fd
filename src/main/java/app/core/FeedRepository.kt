package app.core

/**
 * The feed's consultations, tasks and events. Only the members whose types the build holds are
 * declared here; the other feed reads (getTask, getFeedEvent) come with their models.
 */
interface FeedRepository {
    /** A telemedicine consultation by its id. */
    suspend fun getFeedEntry(consultationId: String): FeedEntryTelemedKmpModel

    /** Marks whether a planned consultation is chosen. */
    suspend fun updatePlanned(isPlanned: Boolean)
}
