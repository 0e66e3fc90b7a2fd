package app.core

import java.io.Serializable

/** A doctor's average rating as the doctor cards show it. Serializable, as the doctor models are. */
data class DoctorRating(
    val rating: Double,
) : Serializable
