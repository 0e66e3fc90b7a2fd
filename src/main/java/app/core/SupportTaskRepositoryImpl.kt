package app.core

/**
 * [SupportTaskRepository] over the support task service ([OrderService]): the chat's routing
 * survey is read by the chat's id and answered with the chosen option.
 */
class SupportTaskRepositoryImpl(private val service: OrderService) : SupportTaskRepository {
    override suspend fun getSurvey(chatId: String): Survey? = service.getChatRouting(chatId)

    override suspend fun answerSurvey(eventId: String, optionId: String) =
        service.postChatRouting(SurveyDataBody(eventId, optionId))

    override suspend fun getQueueInfo(taskId: String): QueueModelResponse = service.getQueuePosition(taskId)

    override suspend fun isTelemedAvailable(): Boolean = service.getShowDuty().urgent

    override suspend fun isActive(): Boolean = service.hasActiveTasks()
}
