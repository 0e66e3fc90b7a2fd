package app.core

/** String resources (R.string) under the names the screens use. */
object StringIds4 {
    const val telemed_video_permission = R.string.telemed_video_permission
}
