package app.core

/**
 * The support chat's routing ([OrderService]): the survey that sends a chat to the right
 * operators' queue, and the user's answer to it.
 */
interface SupportTaskRepository {
    /** The routing survey open in the chat [chatId]; null when there is none. */
    suspend fun getSurvey(chatId: String): Survey?

    /** Answers the survey event [eventId] with the option [optionId]. */
    suspend fun answerSurvey(eventId: String, optionId: String)

    /** The user's place in the queue of the support task [taskId]. */
    suspend fun getQueueInfo(taskId: String): QueueModelResponse

    /** Whether the urgent doctors are on duty now. */
    suspend fun isTelemedAvailable(): Boolean

    /** Whether the user has a support task open (waits in an operators' queue). */
    suspend fun isActive(): Boolean
}
