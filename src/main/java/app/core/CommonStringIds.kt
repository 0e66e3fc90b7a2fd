package app.core

/** String resources (R.string) under the names the screens use. */
object CommonStringIds {
    const val telemed_video_and_audio_permission = R.string.telemed_video_and_audio_permission
}
