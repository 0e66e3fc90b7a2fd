package app.core

/**
 * Wraps a single string value in its own type.
 */
class TextValue(val value: String)
