package app.core

/** String resources (R.string) under the names the screens use. */
object VideoCallStrings {
    const val telemed_video_permission = R.string.telemed_video_permission
}
