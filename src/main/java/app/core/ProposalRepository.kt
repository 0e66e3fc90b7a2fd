package app.core

/**
 * The partners' proposals shown at home, cached between fetches while the cache is enabled.
 */
interface ProposalRepository {
    /** The cached proposals, or the network's when nothing is cached. */
    suspend fun fetchProposals(): List<ProposalItem>

    suspend fun refreshProposals(): List<ProposalItem>

    suspend fun requestProposal(proposalId: String)

    fun setCacheEnabled(isCacheEnabled: Boolean)

    fun isCacheEnabled(): Boolean

    suspend fun clearCache()

    /** Whether the user closed the proposal card (or acted on it), so it stays hidden. */
    fun isProposalClosed(): Boolean

    fun setProposalClosed(closed: Boolean)

    fun setEnabled(enabled: Boolean) = setCacheEnabled(enabled)

    /** Takes the proposals from the network again, as a sync task names it. */
    suspend fun sync() {
        refreshProposals()
    }
}
