/*
 * Loads ResourceLinks once and caches them. The first successful fetch from resourcesService,
 * mapped to the domain model, or else the local resourcesStore result, goes into cachedModel, and
 * every later loadResources call returns it. The list getters read that cache without loading, so
 * loadResources should be called first.
 */
package app.core

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

internal class ResourcesRepository(
    private val resourcesService: InvoiceService,
    private val resourcesKmpMapper: ResourcesMapper
) : Facade {

    private val resourcesStore = LocalResources()
    private var cachedModel: ResourceLinks? = null

    override suspend fun loadResources(): ResourceLinks {
        return withContext(AppDispatchers.background) {
            cachedModel
                ?: try {
                    resourcesService.fetchResources().let(resourcesKmpMapper::toDomain)
                        .also { cachedModel = it }
                } catch (e: Exception) {
                    // Rethrown so that coroutine cancellation propagates instead of caching the
                    // local fallback.
                    if (e is CancellationException) throw e
                    print(e.printStackTrace())
                    resourcesStore().also { cachedModel = it }
                }
        }
    }

    /**
     * Empty until loadResources has stored a model.
     */
    override fun getPrimaryList() = cachedModel?.clinics ?: emptyList<ResourceLinks.Clinics>()

    override fun getSecondaryList(): List<*> {
         return (cachedModel?.hyperLinks ?: resourcesStore().hyperLinks)
    }
}
