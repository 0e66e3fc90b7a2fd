package app.core

/**
 * The health index: the user's risks and the recommendations of a questionary; [HealthIndexApi]
 * makes the calls.
 */
interface CategoryService {
    suspend fun getRisks(riskTypes: List<RiskType?>?): List<RiskResponse>

    suspend fun getRecommendations(questionaryId: String): RecommendationsResponse
}

/** The health index service under the name [HealthIndexApi] implements it by. */
typealias HealthIndexService = CategoryService
