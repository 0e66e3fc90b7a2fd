/*
 * Carries one doctor call record for kotlinx.serialization, with every property nullable so a null
 * value decodes for any of them.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name below, not the Kotlin class name, identifies this type in polymorphic encoding.
 */
@Serializable
@SerialName("data.doctorcall.service.response.DoctorCallDataResponse")
data class DoctorCallDataResponse(
    val doctorSpeciality: DoctorSpeciality?,
    val activityId: String?,
    val address: AddressResponse?,
    val status: DoctorCallStatus?,
    val creationDate: String?,
    val comment: String?,
    val reason: String?,
    val rate: Int?
)
