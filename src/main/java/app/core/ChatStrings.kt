package app.core

/** String resources (R.string) under the names the screens use. */
object ChatStrings {
    const val chat_empty_message_description = R.string.chat_empty_message_description
    const val chat_empty_message_title = R.string.chat_empty_message_title
    const val deleting_error = R.string.deleting_error
    const val load_history_error = R.string.load_history_error
}
