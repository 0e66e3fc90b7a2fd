package app.core

import java.io.Serializable

/** A home doctor call as its details screen shows it. */
data class DoctorCallResult(
    val id: String,
    val status: DoctorCallStatus?,
    val address: String,
    /** When the call was requested, as the service sends it. */
    val dateTime: String?,
    /** Why the call was cancelled, when it was. */
    val comment: String,
    val symptoms: String,
    val rating: Int?,
    val doctorSpecialityName: String?,
) : Serializable
