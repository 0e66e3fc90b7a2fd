/*
 * Serializable record for one doctor speciality under a fixed serial name; all four text fields
 * may be null.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.telemed.service.DoctorSpecialityResponse")
data class DoctorSpecialityResponse(

  val specialityName: String?,

  val info: String?,

  val specialityId: String?,

  val notesForPatient: String?,
)
