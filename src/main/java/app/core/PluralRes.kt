package app.core

/** Plural string resources (R.plurals) under the names the screens use. */
object PluralRes {
    const val plurals_years = R.plurals.plurals_years
}
