package app.core

/**
 * What a screen's content area shows: the loader, the error placeholder or the content.
 */
enum class ScreenContentState {
    Loading,
    Error,
    Content,
}

typealias ScreenState4 = ScreenContentState
