/*
 * Item with an id, a display name and an enabled flag.
 */
package app.core

class NamedItem(
    val id: String,
    val name: String,
    val enabled: Boolean
)
