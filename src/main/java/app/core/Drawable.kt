package app.core

/** Drawable resources (R.drawable) of the toolbar and the chat, under the names they use. */
object Drawable {
    const val ic_chat_error = R.drawable.ic_chat_error
    const val ic_chat_remove_message = R.drawable.ic_chat_remove_message
    const val ic_chat_resend_message = R.drawable.ic_chat_resend_message
    const val ic_clock = R.drawable.ic_clock
    const val ic_menu = R.drawable.ic_menu
    const val ic_read = R.drawable.ic_read
    const val ic_toolbar_back_button = R.drawable.ic_toolbar_back_button
}
