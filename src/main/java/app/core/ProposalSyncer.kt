/*
 * Sync task that hands every sync call to the proposal repository.
 */
package app.core

class ProposalSyncer(
    private val proposalRepository: ProposalRepository,
) : SyncTask {
    override suspend fun sync() {
        proposalRepository.sync()
    }
}
