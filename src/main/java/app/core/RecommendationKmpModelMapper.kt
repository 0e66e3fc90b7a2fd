/*
 * Turns a recommendation response into a result model, using the given list index as its id.
 */
package app.core

class RecommendationKmpModelMapper {
    /**
     * Missing texts become empty strings, and a missing isButton becomes false.
     */
    fun map(response: RecommendationResponse, index: Int): ResultModel = ResultModel(
        id = index,
        iconUrl = response.iconUrl ?: "",
        name = response.title ?: "",
        description = response.subtitle ?: "",
        url = response.body ?: "",
        byDoctor = response.isButton ?: false,
    )

}
