package app.core

/** String resources (R.string) under the names the screens use. */
object DoctorChatStrings {
    const val chat_doctor_connected = R.string.chat_doctor_connected
    const val chat_doctor_typing = R.string.chat_doctor_typing
    const val complaint_error = R.string.complaint_error
    const val telemed_queue = R.string.telemed_queue
}
