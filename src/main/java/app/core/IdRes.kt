package app.core

/** View ids (R.id) under the names the screens use. */
object IdRes {
    const val acceptCall = R.id.acceptCall
    const val declineCall = R.id.declineCall
    const val doctorName = R.id.doctorName
    const val speciality = R.id.speciality
    const val tvAccept = R.id.tvAccept
    const val tvDecline = R.id.tvDecline
}
