package app.core

/** The feed's consultations from the feed service; [plannedSelected] is what [updatePlanned] last set. */
class FeedRepositoryImpl(
    private val consultationByIdApi: SuspendStringHandler,
    private val orderMapper: OrderMapper,
) : FeedRepository {
    var plannedSelected = false
        private set

    override suspend fun getFeedEntry(consultationId: String): FeedEntryTelemedKmpModel =
        orderMapper.map(consultationByIdApi.handle(consultationId) as FeedEntryTelemedResponse3)

    override suspend fun updatePlanned(isPlanned: Boolean) {
        plannedSelected = isPlanned
    }
}
