package app.core

/** The resources answer's hyperlink text, declared in package `unnamed`. */
internal typealias HyperlinkResponse = unnamed.HyperlinkResponse
