package app.core

/** A consultation's speciality as the feed service sends it. */
data class FeedDoctorSpeciality2(
    val specialityId: String,
    val specialityName: String,
    val info: String,
)
