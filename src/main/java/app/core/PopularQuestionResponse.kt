/*
 * Serializable model of one popular question, with images at three densities; order is the only
 * non-nullable field and must decode as an integer.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.useful.service.PopularQuestionResponse")
data class PopularQuestionResponse(
    val title: String?,
    val image: String?,
    val image2x: String?,
    val image3x: String?,
    val iconUrl: String?,
    val id: String?,
    val background: String?,
    val alias: String?,
    val order: Int,
    val questionType: String?
)
