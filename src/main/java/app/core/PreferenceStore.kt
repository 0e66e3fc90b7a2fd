/*
 * Converts a personal-risks response into the PersonalRisk model by matching each enum case to its
 * counterpart and copying list entries into model objects. The class holds no state, so calls need
 * no order.
 */
package app.core

class PreferenceStore {
    fun mapResponse(response: PersonalRisksResponse): PersonalRisk {
        return PersonalRisk(
            riskType = when(response.riskType) {
                RiskType.BiologicalAge -> PersonalRiskType.BiologicalAge
                RiskType.Cardiovascular -> PersonalRiskType.Cardiovascular
                RiskType.Depression -> PersonalRiskType.Depression
                RiskType.Diabetic -> PersonalRiskType.Diabetic
                RiskType.Oncology -> PersonalRiskType.Oncology
                RiskType.Percent -> PersonalRiskType.Percent
                RiskType.Stress -> PersonalRiskType.Stress
            },
            riskLevel = when(response.result) {
                ResultLevel.High -> RiskLevel.High
                ResultLevel.Low -> RiskLevel.Low
                ResultLevel.Medium -> RiskLevel.Medium
            },
            riskFactors = response.riskFactors.map {
                RiskFactorKmpModel(
                    id = it.id,
                    text = it.text,
                    preventable = it.preventable
                )
            },
            diseases = response.diseases.map {
                DiseaseKmpModel(
                    text = it.text
                )
            }
        )
    }
}
