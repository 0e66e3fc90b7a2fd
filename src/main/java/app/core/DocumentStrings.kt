package app.core

/** String resources (R.string) under the names the screens use. */
object DocumentStrings {
    const val document = R.string.document
    const val document_upload_indicator = R.string.document_upload_indicator
    const val format_is_not_available = R.string.format_is_not_available
    const val open_file = R.string.open_file
    const val open_in_other_app = R.string.open_in_other_app
}
