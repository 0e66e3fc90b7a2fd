/*
 * Serializable doctor-call info: specialty, minimum cost, a list of costs, time with its
 * intervals, and an optional subscription field.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.doctorcall.service.response.DoctorCallInfoResponse")
data class DoctorCallInfoResponse(
    val specialty: String,
    val minCost: String,
    val costs: List<DoctorCallItemResponse>,
    val time: String,
    val timeIntervals: List<SpecialityResponse>,
    val includedInSubscription: String?,
)
