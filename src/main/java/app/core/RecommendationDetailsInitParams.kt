package app.core

/**
 * Opens one recommendation of the health index: the [id] and whether its story is active, as the
 * recommendations list hands them on a click.
 */
data class RecommendationDetailsInitParams(
    val id: Int,
    val isStoryActive: Boolean,
) : InitParams
