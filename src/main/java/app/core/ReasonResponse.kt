/*
 * Serializable pair of a nullable reasonId and description, each read from the JSON key of the
 * same name.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.feed.service.ReasonResponse")
data class ReasonResponse (
    @SerialName("reasonId")
    val reasonId: String?,
    @SerialName("description")
    val description: String?
)
