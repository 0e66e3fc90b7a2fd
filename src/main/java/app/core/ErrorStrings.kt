package app.core

/** String resources (R.string) under the names the screens use. */
object ErrorStrings {
    const val appointment_form_error = R.string.appointment_form_error
    const val load_history_error = R.string.load_history_error
}
