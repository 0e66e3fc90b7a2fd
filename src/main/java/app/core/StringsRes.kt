package app.core

/** String resources (R.string) under the names the screens use. */
object StringsRes {
    const val error = R.string.error
    const val error_dialog_positive_button_ok = R.string.error_dialog_positive_button_ok
}
