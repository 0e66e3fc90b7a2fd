package app.core

/** A new session: the proposals cached for the last user are dropped. */
class ProposalAuthDelegate(private val proposalRepository: ProposalRepository) : AuthDelegate {
    override suspend fun onAuthChanged() = proposalRepository.clearCache()
}
