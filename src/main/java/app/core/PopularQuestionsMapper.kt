package app.core

internal class PopularQuestionsMapper(private val currentHost: String) {

    fun mapPopularQuestions(popularQuestionsResponse: PopularQuestionsResponse): List<PopularQuestion> {
        return buildList {
            // Questions without a questionId are dropped. Other missing text fields become empty
            // strings.
            val mapped = popularQuestionsResponse.questions.mapNotNull { mapQuestion(it) }
            addAll(mapped)
        }
    }

    private fun mapQuestion(question: PopularQuestionResponse): PopularQuestion? {
        val id = question.questionId ?: return null
        return PopularQuestion(
            orderIndex = question.order,
            title = question.title.orEmpty(),
            imageUrls = HostUrls(
                currentHost + question.image.orEmpty(),
                currentHost + question.image2x.orEmpty(),
                currentHost + question.image3x.orEmpty()
            ),
            iconUrl = currentHost + question.iconUrl.orEmpty(),
            questionId = PopularQuestionId(id),
            alias = PopularQuestionAlias(question.alias.orEmpty()),
            questionType = PopularQuestionType(question.questionType.orEmpty()),
            background =question.background.orEmpty(),
        )
    }
}
