/*
 * Maps a recommendations response to its model, giving each item a 1-based position.
 */
package app.core

class RecommendationsResponseMapper(
    private val recommendationKmpModelMapper: RecommendationKmpModelMapper
) {

    fun map(response: RecommendationsResponse): RecommendationsKmpModel {
        // сквозная нумерация позиций для обоих списков
        var positionInList = 0
        // Recommendations are numbered first, so two recommendations and one check list get
        // positions 1, 2, then 3; null lists count as empty.
        return RecommendationsKmpModel(
            recommendations = response.recommendations.orEmpty()
                .map { recommendation -> recommendationKmpModelMapper.map(recommendation, ++positionInList) },
            checkLists = response.checkLists.orEmpty()
                .map { checkList -> recommendationKmpModelMapper.map(checkList, ++positionInList) }
        )
    }
}
