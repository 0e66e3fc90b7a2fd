package app.core

/** What the chat's input area shows: nothing yet, the message field, or a survey's answer buttons. */
enum class ChatInputMode {
    NONE,
    MESSAGE_EDIT_TEXT,
    SURVEY_BUTTONS,
}
