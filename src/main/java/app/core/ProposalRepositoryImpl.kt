/*
 * Serves proposals cache-first: fetchProposals returns the cached list and calls refreshProposals
 * only when the cache has nothing. A refresh loads from ProposalApi, converts each item, stores
 * the list in the cache and logs a show event. The closed flag is held only in memory.
 */
package app.core

class ProposalRepositoryImpl(
    private val proposalService: ProposalApi,
    private val proposalCacheSource: CoroutineDataSource,
    private val analyticsProvider: AnalyticsProvider
) : ProposalRepository {

    /**
     * Volatile makes writes from one thread visible to reads on others; the value is not
     * persisted.
     */
    @Volatile
    private var proposalClosed = false

    override suspend fun fetchProposals(): List<ProposalItem> {
        val proposalModels = proposalCacheSource.fetchAll()
        // Only null falls back to the network; an empty cached list is returned as is.
        return proposalModels ?: refreshProposals()
    }

    override suspend fun requestProposal(proposalId: String) {
        proposalService.updateProposal(proposalId)
    }

    override fun setCacheEnabled(isCacheEnabled: Boolean) { proposalCacheSource.setEnabled(isCacheEnabled) }

    override fun isCacheEnabled(): Boolean = proposalCacheSource.isEnabled()

    override suspend fun refreshProposals(): List<ProposalItem> {
        val proposalList = proposalService.getProposals().map { it.toProposalItem() }
            .also { proposalCacheSource.store(it) }
        if (!proposalList.isEmpty()) {
            // Only the first proposal is logged; a null id is sent as an empty string.
            analyticsProvider.logEvent(AnalyticsEvent.ShowProposal(proposalList.first().id.orEmpty()))
        }
        return proposalList
    }

    override suspend fun clearCache() { proposalCacheSource.clearCache() }

    override fun isProposalClosed(): Boolean = proposalClosed

    override fun setProposalClosed(closed: Boolean) { proposalClosed = closed }
}
