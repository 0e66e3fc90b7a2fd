/*
 * Serializable speciality record; the companion's empty getter returns the one shared EMPTY
 * placeholder, which is built once.
 */
package app.core

import java.io.Serializable

@kotlinx.serialization.Serializable
data class DoctorSpeciality(
    val id: String,
    val name: String,
    val availableForInterview: Boolean
) : Serializable {
    companion object {
        val empty get() = EMPTY

        val EMPTY: DoctorSpeciality = DoctorSpeciality(
            "", "", false
        )
    }
}
