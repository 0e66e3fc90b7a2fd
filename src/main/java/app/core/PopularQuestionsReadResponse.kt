/*
 * Serializable response pairing an optional user id with a list of popular questions.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.useful.service.PopularQuestionsReadResponse")
data class PopularQuestionsReadResponse(
    val userId: String?,
    val popularQuestions: List<PopularQuestionReadResponse>
)
