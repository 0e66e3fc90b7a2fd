package app.core

/** String resources (R.string) under the names the screens use. */
object CommonStringRes {
    const val chooser_title = R.string.chooser_title
}
