package app.core

/** The app's resources (R), grouped by type like R, under the names the screens use. */
object MainResources {
    object strings {
        const val today = R.string.today
        const val tomorrow = R.string.tomorrow
    }
}
