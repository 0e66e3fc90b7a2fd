/*
 * Runs each service call on the IO dispatcher, mapping percentage and index-status responses into
 * models and sending formatted requests. Applying a change first looks up an item id, then passes
 * it to the service.
 */
package app.core

import kotlinx.coroutines.Dispatchers

class IndexHealthRepository(
    private val healthService: QuestionnaireService,
    private val indexesStatusKmpModelMapper: IndexesStatusKmpModelMapper,
    private val percentageResultKmpModelMapper: PercentageResultKmpModelMapper,
) : SuspendHandler {

    override suspend fun getPercentage() = CoroutineLauncher.runOn(Dispatchers.IO) {
        percentageResultKmpModelMapper.map(healthService.getPercentageResult())
    }

    override suspend fun getIndexesStatus() = CoroutineLauncher.runOn(Dispatchers.IO) {
        indexesStatusKmpModelMapper.map(healthService.getIndexesStatus())
    }

    override suspend fun getFirstItem(request: IndexRequest): String = CoroutineLauncher.runOn(Dispatchers.IO) {
        val requestJson = IndexRequestFormatter.format(request)
        val response = healthService.findItems(requestJson)
        // Throws NoSuchElementException when the response has no items. Otherwise only the first
        // item's id is used.
        response.items.first().id
    }

    override suspend fun resetIndexes(): Unit = CoroutineLauncher.runOn(Dispatchers.IO) {
        // Resets against the first template's id only. Throws if the template list is empty.
        val collectionId = healthService.fetchTemplates().templates.first().id
        healthService.resetIndexes(collectionId)
    }

    override suspend fun applyIndexChange(request: IndexRequest): Unit = CoroutineLauncher.runOn(Dispatchers.IO) {
        // Reuses the lookup, so an empty result fails before any change is applied.
        val id = getFirstItem(request)
        healthService.applyIndexChange(id)
    }
}
