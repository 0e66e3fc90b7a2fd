package app.core

/** The chat screen's state: its history loading, shown, or failed to load. */
enum class ChatViewState {
    LOADING,
    SHOW_CONTENT,
    ERROR,
}

/** The support chat view model's name for [ChatViewState]. */
typealias ScreenState2 = ChatViewState
