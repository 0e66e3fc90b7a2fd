package app.core

import kotlinx.serialization.Serializable

/** Where a home doctor call stands, as the doctor call service sends it. */
@Serializable
enum class DoctorCallStatus {
    New,
    Registered,
    InProgress,
    CanceledByOperator,
    CanceledByClient,
    Completed,
    Confirmed,
}
