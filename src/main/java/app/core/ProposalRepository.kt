package app.core

/**
 * The partners' proposals shown at home, cached between fetches while the cache is enabled.
 */
interface ProposalRepository {
    suspend fun requestProposal(proposalId: String)

    fun setCacheEnabled(isCacheEnabled: Boolean)

    fun isCacheEnabled(): Boolean

    suspend fun clearCache()

    fun setEnabled(enabled: Boolean) = setCacheEnabled(enabled)
}
