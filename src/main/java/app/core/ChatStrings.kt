package app.core

/** String resources (R.string) under the names the screens use. */
object ChatStrings {
    const val deleting_error = R.string.deleting_error
    const val load_history_error = R.string.load_history_error
}
