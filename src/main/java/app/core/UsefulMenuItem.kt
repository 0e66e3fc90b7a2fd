/*
 * Groups an untyped list of menu entries under one section type.
 */
package app.core

data class UsefulMenuItem(
    val items: List<*>,
    val section: SectionType
)
