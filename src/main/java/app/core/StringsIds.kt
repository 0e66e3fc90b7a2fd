package app.core

/** String resources (R.string) under the names the screens use. */
object StringsIds {
    const val doctor_call_event_name = R.string.doctor_call_event_name
    const val status_in_clinic = R.string.status_in_clinic
    const val status_online = R.string.status_online
}
