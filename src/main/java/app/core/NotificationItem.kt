package app.core

import java.time.ZonedDateTime

/**
 * One notification of the list. [isUnread] is the notification's "new" flag: the list heads such
 * rows with [SeparatorType.NEW_TITLE], and the screen reads it as [isRead], the rows it has shown
 * and sends to be marked read.
 */
data class NotificationItem(
    val id: Int,
    val imageUrl: String,
    val title: String,
    val body: String,
    val time: ZonedDateTime?,
    val isUnread: Boolean,
) : ListEntry {
    val isRead: Boolean get() = isUnread
}
