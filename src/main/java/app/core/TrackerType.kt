package app.core

/**
 * The wrapped string is private, so code outside the class cannot read it back.
 */
@JvmInline
value class TrackerType(private val type: String)
