package app.core

/** The back-press handler, as the main screen and the thank-you page name it. */
internal typealias OnBackPressedHandler = BackPressHandler
