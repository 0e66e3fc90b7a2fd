/*
 * Maps a popular-questions response to display models, prefixing the current host to every image
 * and icon path.
 */
package app.core

internal class PopularQuestionsMapper(private val currentHost: String) {

    fun mapPopularQuestions(popularQuestionsResponse: PopularQuestionsResponse): List<PopularQuestion> {
        return buildList {
            // Questions without an id are dropped. Other missing text fields become empty
            // strings.
            val mapped = popularQuestionsResponse.data.mapNotNull { mapQuestion(it) }
            addAll(mapped)
        }
    }

    private fun mapQuestion(question: PopularQuestionResponse): PopularQuestion? {
        val id = question.id ?: return null
        // A null path still gets the prefix, so its URL is then the host alone. Order is passed
        // through unchanged, and alias and question type are wrapped in PopularQuestionAlias and
        // PopularQuestionType.
        return PopularQuestion(
            order = question.order,
            title = question.title.orEmpty(),
            imageUrls = HostUrls(
                currentHost + question.image.orEmpty(),
                currentHost + question.image2x.orEmpty(),
                currentHost + question.image3x.orEmpty()
            ),
            iconUrl = currentHost + question.iconUrl.orEmpty(),
            id = PopularQuestionId(id),
            alias = PopularQuestionAlias(question.alias.orEmpty()),
            type = PopularQuestionType(question.questionType.orEmpty()),
            background =question.background.orEmpty(),
        )
    }
}
