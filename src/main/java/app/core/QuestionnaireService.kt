package app.core

/**
 * The health index backend: the user's questionary (the health tests' answers), its template and
 * the indexes computed from it. [HealthQuestionnaireApi] sends these calls.
 */
interface QuestionnaireService {
    suspend fun createQuestionaryV2(questionaryTemplateId: String?)

    suspend fun deleteQuestionary(questionaryId: String?)

    suspend fun getCurrentStatus(): QuestionaryCurrentStatus

    suspend fun getPercentageResult(): QuestionaryPercentageResult

    suspend fun getQuestionary(type: String?): Questionary

    suspend fun getQuestionaryTemplate(): QuestionaryTemplate

    // The names the indexes repository (IndexHealthRepository) gives these calls.

    suspend fun getIndexesStatus(): QuestionaryCurrentStatus = getCurrentStatus()

    /** The user's questionaries of [type]: the one the backend holds for it. */
    suspend fun findItems(type: String): QuestionaryList = QuestionaryList(listOf(getQuestionary(type)))

    suspend fun fetchTemplates(): QuestionaryTemplate = getQuestionaryTemplate()

    suspend fun resetIndexes(questionaryTemplateId: String) = createQuestionaryV2(questionaryTemplateId)

    suspend fun applyIndexChange(questionaryId: String) = deleteQuestionary(questionaryId)
}
