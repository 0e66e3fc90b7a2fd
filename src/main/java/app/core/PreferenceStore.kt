package app.core

class PreferenceStore {
    /**
     * Both when blocks lack an else branch, so any new RiskType or ResultLevel value stops
     * compilation until mapped here.
     */
    fun mapResponse(response: PersonalRisksResponse): PersonalRisk {
        return PersonalRisk(
            riskType = when(response.riskType) {
                RiskType.BiologicalAge -> RiskType2.BiologicalAge
                RiskType.Cardiovascular -> RiskType2.Cardiovascular
                RiskType.Depression -> RiskType2.Depression
                RiskType.Diabetic -> RiskType2.Diabetic
                RiskType.Oncology -> RiskType2.Oncology
                RiskType.Percent -> RiskType2.Percent
                RiskType.Stress -> RiskType2.Stress
            },
            riskLevel = when(response.result) {
                ResultLevel.High -> RiskLevel.High
                ResultLevel.Low -> RiskLevel.Low
                ResultLevel.Medium -> RiskLevel.Medium
            },
            riskFactors = response.riskFactors.map {
                // Lists keep their order and length; empty input gives empty lists.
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
