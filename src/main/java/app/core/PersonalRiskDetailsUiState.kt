/*
 * Screen state for risk details; it defaults to loading, with no data and no error.
 */
package app.core

data class PersonalRiskDetailsUiState(
    val personalRiskKmpModel: PersonalRisk? = null,
    val riskType: PersonalRiskType? = null,
    val loading: Boolean = true,
    val error: Boolean = false
)
