package app.core

/**
 * The support chat's routing: duty, the routing survey, active tasks and the queue position;
 * [SupportTaskClient] makes the calls.
 */
interface OrderService {
    suspend fun getShowDuty(): ShowDutyResponse

    suspend fun getChatRouting(queueId: String): SurveyDataResponse

    suspend fun hasActiveTasks(): Boolean

    suspend fun postChatRouting(body: SurveyDataBody?)

    suspend fun getQueuePosition(queueId: String): QueueModelResponse
}
