package app.core

/** Opens one popular question's page. */
interface PopularQuestionsStarter {
    fun openPopularQuestion(questionId: PopularQuestionId): ButtonItem?
}
