/*
 * Holds one event's title, subtitle, icon type and click action.
 */
package app.core

data class Event(
    val title: String,
    val subtitle: String,
    val type: EventIcon,

    val onClick:()->Unit
)
