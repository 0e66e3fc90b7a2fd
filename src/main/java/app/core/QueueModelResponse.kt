/*
 * Describes a serializable queue status whose explicit serial names fix the JSON keys, and every
 * field accepts null.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.chatdata.service.QueueModelResponse")
data class QueueModelResponse(
    @SerialName("queueName") val queueName: String?,
    @SerialName("totalCount") val totalCount: Int?,
    @SerialName("position") val position: Int?
)
