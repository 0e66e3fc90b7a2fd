package app.core

/**
 * One row of the notifications list: a [NotificationItem] or a section title ([SeparatorType]).
 */
sealed interface ListEntry
