package app.core

/**
 * Doctor speciality model.
 */
data class DoctorSpecialityKmpModel(
    val id: String,
    val name: String,
    val availableForInterview: Boolean,
) {
    companion object {
        /**
         * Shared placeholder with blank id and name, not available for interview.
         */
        val EMPTY = DoctorSpecialityKmpModel(
            id = "",
            name = "",
            availableForInterview = false,
        )
    }
}
