/*
 * Checks whether the content equals Content2.DEFAULT.
 */
package app.core

internal fun Content2.isDefaultValue() = this == Content2.DEFAULT
