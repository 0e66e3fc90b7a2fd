package app.core

/**
 * Defaults: not authorized, not refreshing, and all consultations shown.
 */
data class ConsultationsUiState(
    val refreshing: Boolean = false,
    val authorized: Boolean = false,
    val consultationsFilter: ConsultationsFilter = ConsultationsFilter.All,
)

/** The medical card tab's state, under the name its base ([BaseFeatureViewModel]) uses. */
typealias FeatureScreenState = ConsultationsUiState
