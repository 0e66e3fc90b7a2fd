package app.core

/** A consultation's speciality: the first commit's [FeedDoctorSpecialityKmpModel]. */
typealias FeedDoctorSpeciality2 = FeedDoctorSpecialityKmpModel

val FeedDoctorSpecialityKmpModel.specialityId: String get() = id
val FeedDoctorSpecialityKmpModel.specialityName: String get() = name
