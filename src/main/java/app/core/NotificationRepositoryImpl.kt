/*
 * Implements notification operations over a remote account source: paging notifications, counting
 * unread items and marking items as read. Each method calls the service, checks the response's
 * data and error fields, and throws IllegalStateException carrying the error code and message when
 * the check fails. Only fetchNotifications passes the response through the injected mapper.
 */
package app.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NotificationRepositoryImpl internal constructor(
    private val service: AccountRemoteSource,
    private val notificationKmpModelMapper: NotificationKmpModelMapper,
) : NotificationsRepository {

    override suspend fun fetchNotifications(pageCount: Int, page: Int): NotificationData {
        // Fetch and mapping run on the Dispatchers.IO context. The other methods stay on the caller's
        // context.
        return withContext(Dispatchers.IO) {
            val mapped = notificationKmpModelMapper.mapResponse(
                service.fetchPage(page = page, pageCount = pageCount)
            )
            // A null data field counts as failure even when no error object is present, and the
            // message then shows null for both code and message.
            mapped.data ?: throw IllegalStateException(
                "Error in receiving response,\n" +
                        "code " + mapped.error?.code + ",\n" +
                        "message - " + mapped.error?.message + " ",
            )
        }
    }

    override suspend fun getUnreadCount(): Int {
        // Requests a one-item first page only to read the unread counter it carries.
        val response = service.fetchPage(
            page = 1,
            pageCount = 1
        )
        val data = response.data
        val error = response.error

        // Success needs both data and an error object whose code is 0, so a missing error object
        // also throws, unlike fetchNotifications; a null itemNewCount reads as 0.
        return if (data != null && error != null && error.code == 0) {
            data.itemNewCount ?: 0
        } else {
            throw IllegalStateException(
                "Error in receiving response,\n" +
                        "code " + error?.code + ",\n" +
                        "message - " + error?.message + " ",
            )
        }
    }

    override suspend fun markAsRead(notificationIds: List<Number>?, all: Boolean) {
        val response = service.readNotifications(
            readNotificationsRequest = ReadNotificationsRequest(
                itemIdList = notificationIds?.map { it.toInt() },
                all = all,
            )
        )
        val error = response.error

        // Success here means an error object with code 0, and any other response shape throws.
        if (error == null || error.code != 0) {
            throw IllegalStateException(
                "Error in receiving response,\n" +
                        "code - " + error?.code + ",\n" +
                        "message - " + error?.message + " ",
            )
        }
    }
}
