package app.core

/** String resources (R.string) under the names the screens use. */
object MoodStrings {
    const val add_day_banner_button = R.string.add_day_banner_button
    const val add_day_banner_description = R.string.add_day_banner_description
    const val add_day_banner_title = R.string.add_day_banner_title
}
