/*
 * Carries a speciality's id, name and info as a serializable value compared field by field.
 */
package app.core

import java.io.Serializable

data class FeedDoctorSpeciality(
    val id: String,
    val name: String,
    val info: String,
) : Serializable
