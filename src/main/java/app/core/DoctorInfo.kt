package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The doctor of a complaint as the complaints service sends it; every field may be missing.
 */
@Serializable
@SerialName("data.complaints.service.DoctorInfo")
data class DoctorInfo(
    val name: String?,
    val specialty: String?,
    val clinic: String?,
    val city: String?,
    val photo: String?,
)
