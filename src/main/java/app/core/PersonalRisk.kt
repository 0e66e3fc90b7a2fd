package app.core

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import kotlinx.serialization.Serializable

/** A personal risk's kind as the health index service names it; [PreferenceStore] maps it to [PersonalRiskType]. */
@Serializable
enum class RiskType { BiologicalAge, Cardiovascular, Depression, Diabetic, Oncology, Percent, Stress }

/** How high a personal risk is, as the health index service sends it and the screens show it. */
@Serializable
enum class RiskResult { Low, Medium, High }

typealias ResultLevel = RiskResult
typealias RiskLevel = RiskResult
typealias RiskResponse = PersonalRisksResponse

/** The app's risk kind under the names the screens give it. */
typealias RiskCategory = PersonalRiskType
typealias RiskTypeKmpModel = PersonalRiskType
typealias PersonalRiskKmpModel = PersonalRisk

/** One personal risk of the user: its kind, its level (none while unknown), its factors and diseases. */
data class PersonalRisk(
    val riskType: PersonalRiskType,
    val riskLevel: RiskLevel?,
    val riskFactors: List<RiskFactorKmpModel>,
    val diseases: List<DiseaseKmpModel>,
)

data class DiseaseKmpModel(val text: String)

/** The heart icon and colour that stand for a health index value. */
data class HeartStatusData(@DrawableRes val iconRes: Int, val color: Color)

/** One recommendation or checklist of the health index, numbered through both lists from 1. */
data class ResultModel(
    val id: Int,
    val iconUrl: String,
    val name: String,
    val description: String,
    val url: String,
    val byDoctor: Boolean,
)

typealias RecommendationKmpModel = ResultModel
typealias ChecklistKmpModel = ResultModel
