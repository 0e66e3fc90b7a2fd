package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One page of the user's home doctor calls. */
@Serializable
@SerialName("data.doctorcall.service.response.UserDoctorCallsResponse")
data class UserDoctorCallsResponse(
    val items: List<DoctorCallDataResponse>,
    val pageIndex: Int,
)

/** One price of the doctor call's price list. */
@Serializable
@SerialName("data.doctorcall.service.response.DoctorCallItemResponse")
data class DoctorCallItemResponse(
    val name: String,
    val price: Int,
    val description: String? = null,
)

/** One time interval in which the doctor comes. */
@Serializable
@SerialName("data.doctorcall.service.response.SpecialityResponse")
data class SpecialityResponse(
    val name: String,
)
