package app.core

/** String resources (R.string) under the names the screens use. */
object UsefulStrings {
    const val cuprum = R.string.cuprum
    const val meditations = R.string.meditations
}
