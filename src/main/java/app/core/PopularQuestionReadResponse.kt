/*
 * A serializable response holding one nullable id, with a fixed serial name.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.useful.service.PopularQuestionReadResponse")
data class PopularQuestionReadResponse(
    val id: String?
)
