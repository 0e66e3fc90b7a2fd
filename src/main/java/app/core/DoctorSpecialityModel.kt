package app.core

/**
 * Doctor speciality model.
 */
data class DoctorSpecialityKmpModel(
    val id: String,
    val name: String,
    val availableForInterview: Boolean,
    /** The favourite doctors' groups: how many of the user's favourites are in it. */
    val doctorsCount: Int = 0,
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
