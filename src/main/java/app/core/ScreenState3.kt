package app.core

/**
 * What a screen's content area shows: the loader, the error placeholder or the content.
 */
enum class ScreenState3 {
    Loading,
    Error,
    Content,
}

typealias ScreenState4 = ScreenState3

/** The medical card header's name for it. */
typealias ScreenContentState = ScreenState3
