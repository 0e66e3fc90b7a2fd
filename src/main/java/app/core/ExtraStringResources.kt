package app.core

/** String resources (R.string) under the names the screens use. */
object ExtraStringResources {
    const val personal_info_description_additionally = R.string.personal_info_description_additionally
}
