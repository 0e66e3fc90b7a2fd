/*
 * Serializable speciality payload with all four fields nullable.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.feed.service.DoctorSpecialityResponse")
data class DoctorSpecialityResponse3(
    val specialityName: String?,
    val info: String?,
    val specialityId: String?,
    val notesForPatient: String?
) {
    /**
     * Prints the name from its SerialName, not the Kotlin class name.
     */
    override fun toString(): String =
        "DoctorSpecialityResponse(specialityName=$specialityName, info=$info, specialityId=$specialityId, notesForPatient=$notesForPatient)"
}
