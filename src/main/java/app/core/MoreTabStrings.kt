package app.core

/** String resources (R.string) under the names the screens use. */
object MoreTabStrings {
    const val pills = R.string.pills
    const val tariffs = R.string.tariffs
    const val useful = R.string.useful
}
