/*
 * Re-exports seven R.drawable ids as compile-time constants; each holds exactly the int of the R
 * field it names.
 */
package app.core

/** Drawable resources (R.drawable) under the names the screens use. */
object DrawableResIds {
    const val ic_camera = R.drawable.ic_camera
    const val ic_chat_error_budu_sdk = R.drawable.ic_chat_error_budu_sdk
    const val ic_chat_remove_message_budu_sdk = R.drawable.ic_chat_remove_message_budu_sdk
    const val ic_chat_resend_message_budu_sdk = R.drawable.ic_chat_resend_message_budu_sdk
    const val ic_file = R.drawable.ic_file
    const val ic_gallery = R.drawable.ic_gallery
    const val ic_reload_budu_sdk = R.drawable.ic_reload_budu_sdk
}
