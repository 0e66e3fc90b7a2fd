package app.core

/** A consultation's doctor: the first commit's [FeedDoctorKmpModel]. */
typealias FeedDoctorModel = FeedDoctorKmpModel

/** The doctor's photo URL under the name the feed's readers use. */
val FeedDoctorKmpModel.avatar: String? get() = avatarUrl
