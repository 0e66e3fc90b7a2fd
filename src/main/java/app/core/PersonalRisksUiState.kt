/*
 * Screen state: loading and label flags, error text, risk text per level.
 */
package app.core

data class PersonalRisksUiState(
	val loading: Boolean = false,
	val freeLabel: Boolean = false,
	val error: String = "",
	val risks: Map<RiskLevel, String> = emptyMap()
)
