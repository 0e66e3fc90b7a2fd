package app.core

/**
 * The proposals last fetched, kept in memory. While the cache is disabled nothing is kept and
 * [fetchAll] gives null, so every fetch goes to the network.
 */
class InMemoryProposalSource : CoroutineDataSource {
    @Volatile
    private var enabled = true

    @Volatile
    private var proposals: List<ProposalItem>? = null

    override suspend fun clearCache() {
        proposals = null
    }

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        if (!enabled) proposals = null
    }

    override fun isEnabled(): Boolean = enabled

    override suspend fun fetchAll(): List<ProposalItem>? = proposals

    override suspend fun store(list: List<Any?>) {
        @Suppress("UNCHECKED_CAST")
        if (enabled) proposals = list as List<ProposalItem>
    }
}
