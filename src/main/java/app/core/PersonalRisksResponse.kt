/*
 * Serializable response pairing one risk type and its result with lists of risk factors and
 * diseases.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.health.service.response.PersonalRisksResponse")
data class PersonalRisksResponse(
    val riskType: RiskType,
    val result: RiskResult,
    val riskFactors: List<RiskFactor>,
    val diseases: List<DiseaseResponse>
)
