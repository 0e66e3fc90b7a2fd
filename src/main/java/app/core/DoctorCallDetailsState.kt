/*
 * Doctor call details screen state, starting as loading with no result.
 */
package app.core

data class DoctorCallDetailsState(
    val loading: Boolean = true,
    val error: String = "",
    val doctorCallResult: DoctorCallResult? = null,
    val consultationId: String = ""
)
