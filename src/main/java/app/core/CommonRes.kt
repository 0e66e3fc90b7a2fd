package app.core

/** The app's resources (R), grouped by type like R, under the names the screens use. */
object CommonRes {
    object string {
        const val today_at = R.string.today_at
        const val tomorrow_at = R.string.tomorrow_at
    }
}
