/*
 * Serializable holder of two nullable RecommendationResponse lists; recommendations is read from
 * the JSON key spelled "recomendations", and checkLists from its own name.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.health.service.response.RecommendationsResponse")
data class RecommendationsResponse (
    @SerialName("recomendations")
    val recommendations: List<RecommendationResponse>?,
    val checkLists: List<RecommendationResponse>?
)
