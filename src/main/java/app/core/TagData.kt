/*
 * Pairs a tag name with its description as an immutable value.
 */
package app.core

data class TagData (val tagName: String, val description: String)
