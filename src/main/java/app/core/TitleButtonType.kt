package app.core

/**
 * The icon in the thank-you page's top bar: BACK at the start, CLOSE at the end, NONE for no icon.
 */
enum class TitleButtonType {
    BACK,
    CLOSE,
    NONE,
}
