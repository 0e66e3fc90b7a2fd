/*
 * Maps each ReminderMode to a label matching its own name.
 */
package app.core

fun ReminderMode.toLabel(): String =
    when (this) {
        ReminderMode.None -> "None"
        ReminderMode.ByNextEventDate -> "ByNextEventDate"
    }
