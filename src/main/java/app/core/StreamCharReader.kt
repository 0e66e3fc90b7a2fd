package app.core

/**
 * The JDK's reader of a byte stream's characters in a charset, under the name Utf8StreamReader
 * gives it.
 */
typealias StreamCharReader = java.io.InputStreamReader
