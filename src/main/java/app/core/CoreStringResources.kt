package app.core

/** String resources (R.string) under the names the screens use. */
object CoreStringResources {
    const val cancel = R.string.cancel
}
