/*
 * Describes the serialized review payload; the JSON key "response" fills answer, and creationDate
 * must be present.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.doctors.service.doctors.TelemedDoctorReviewResponse")
data class TelemedDoctorReviewResponse(
    @SerialName("clientMaskedFullName")
    val clientMaskedFullName: String?,
    @SerialName("score")
    val score: Int?,
    @SerialName("commentText")
    val commentText: String?,
    @SerialName("creationDate")
    val creationDate: String,
    @SerialName("response")
    val answer: TelemedDoctorReviewAnswerResponse?
)
