package app.core

/** String resources (R.string) under the names the screens use. */
object PhotoStringResources {
    const val additional_information = R.string.additional_information
    const val documents_failed_load_gallery_picture = R.string.documents_failed_load_gallery_picture
    const val resume = R.string.resume
}
