/*
 * Serializable wrapper that reads the list of telemed doctor reviews from the "data" field.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.doctors.service.doctors.TelemedDoctorReviewsResponse")
data class TelemedDoctorReviewsResponse(
    @SerialName("data")
    val data: List<TelemedDoctorReviewResponse>,
)
