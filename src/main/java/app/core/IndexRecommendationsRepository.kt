/*
 * Fetches recommendations and personal risks from the service, maps them into app models and keeps
 * each result in memory for later calls. getPage and insertPage search these cached results, and
 * clear() drops both caches so the next call fetches again.
 */
package app.core

class IndexRecommendationsRepository(
    private val indexesService: CategoryService,
    private val indexesRepository: SuspendHandler,
    private val personalRiskKmpModelMapper: PreferenceStore,
    private val recommendationsKmpModelMapper: RecommendationsResponseMapper,
) : AsyncStore {

    private var cachedRecommendations: RecommendationsKmpModel? = null
    private var cachedPersonalRisks: List<PersonalRisk>? = null

    /**
     * Searches recommendations before check lists and takes the first matching id; an unknown id
     * throws instead of returning null.
     */
    override suspend fun getPage(id: Int): ResultModel {
        return loadAll().let { recommendations ->
            (recommendations.recommendations + recommendations.checkLists).firstOrNull { recommendation ->
                recommendation.id == id
            } ?: throw IllegalArgumentException("Recommendation with id = $id not found")
        }
    }

    /**
     * Returns null when no fetched risk has this type.
     */
    override suspend fun insertPage(riskType: PersonalRiskType): PersonalRisk? {
        return refreshAll().find { personalRisk ->
            personalRisk.riskType == riskType
        }
    }

    override suspend fun loadAll(): RecommendationsKmpModel {
        cachedRecommendations?.let { cached ->
            return cached
        }
        // The first health-index item is fetched first because the recommendations request takes
        // it as its argument.
        return indexesService.getRecommendations(
            indexesRepository.getFirstItem(IndexRequest.HealthIndex)
        ).let(recommendationsKmpModelMapper::map).also { recommendationsKmpModel ->
            cachedRecommendations = recommendationsKmpModel
        }
    }

    override suspend fun refreshAll(): List<PersonalRisk> {
        cachedPersonalRisks?.let { cached ->
            return cached
        }
        // Only these four risk types are requested and cached.
        return indexesService.getRisks(
            listOf(
                RiskType.Depression,
                RiskType.Diabetic,
                RiskType.Oncology,
                RiskType.Cardiovascular
            )
        ).map(personalRiskKmpModelMapper::mapResponse).also { risks ->
            cachedPersonalRisks = risks
        }
    }

    override fun clear() {
        cachedRecommendations = null
        cachedPersonalRisks = null
    }
}
