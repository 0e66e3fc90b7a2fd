/*
 * Implements ProposalCache by passing cache clearing straight to the injected data source.
 */
package app.core

import javax.inject.Inject

internal class ProposalCacheImpl @Inject internal constructor(
    private val proposalCacheSource: CoroutineDataSource,
) : ProposalCache {

    override suspend fun clearCache() = proposalCacheSource.clearCache()
}
