package app.core

/** String resources (R.string) under the names the screens use. */
object PinStrings {
    const val change_access_code = R.string.change_access_code
}
