package app.core

/**
 * The user's notifications: a page of them, the count of unread ones, and marking them read
 * ([NotificationRepositoryImpl]).
 */
interface NotificationsRepository {
    /** Page [page] (from 1) of [pageCount] notifications. */
    suspend fun fetchNotifications(pageCount: Int, page: Int): NotificationData

    suspend fun getUnreadCount(): Int

    /** Marks [notificationIds] read, or every notification with [all]. */
    suspend fun markAsRead(notificationIds: List<Number>?, all: Boolean)
}
