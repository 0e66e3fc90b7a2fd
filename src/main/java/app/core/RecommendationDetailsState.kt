/*
 * Immutable screen state that defaults to no recommendation, not loading and an empty error.
 */
package app.core

data class RecommendationDetailsState(
    val recommendation: ResultModel? = null,
    val loading: Boolean = false,
    val error: String = ""
)
