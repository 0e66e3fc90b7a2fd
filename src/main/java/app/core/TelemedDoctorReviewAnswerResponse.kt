/*
 * Serializable review answer with text and a date read from the creationDate key.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.doctors.service.doctors.TelemedDoctorReviewAnswerResponse")
data class TelemedDoctorReviewAnswerResponse(
    val text: String,
    @SerialName("creationDate")
    val date: String,
)
