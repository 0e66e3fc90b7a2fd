package app.core

import app.core.iU
import kotlinx.coroutines.withContext

class NotificationRepositoryImpl internal constructor(
    private val service: AccountRemoteSource,
    private val notificationKmpModelMapper: NotificationKmpModelMapper,
) : AccountRepository {

    override suspend fun fetchItems(page: Int, pageCount: Int): NotificationData {
        // Fetch and mapping run on the iU.b() context. The other methods stay on the caller's
        // context.
        return withContext(iU.b()) {
            val mapped = notificationKmpModelMapper.mapResponse(
                service.fetchPage(page = page, pageCount = pageCount)
            )
            // Null data means failure. A null error prints as "null" in the message.
            mapped.data ?: throw IllegalStateException(
                "Error in receiving response,\n" +
                        "code " + mapped.error?.code + ",\n" +
                        "message - " + mapped.error?.message + " ",
            )
        }
    }

    override suspend fun fetchCount(): Int {
        // One item from page 1 keeps the response small; only the count is read.
        val response = service.fetchPage(
            page = 1,
            pageCount = 1
        )
        val data = response.data
        val error = response.error

        // Success needs data and an error object with code 0. A missing error counts as failure. A
        // missing itemNewCount gives 0.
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

    override suspend fun updateNotifications(notificationIds: List<Any?>?, all: Boolean) {
        val response = service.readNotifications(
            readNotificationsRequest = ReadNotificationsRequest(
                notificationIds = notificationIds,
                all = all,
            )
        )
        val error = response.error

        // Here error code 0 means success, and an absent error is a failure.
        if (error == null || error.code != 0) {
            throw IllegalStateException(
                "Error in receiving response,\n" +
                        "code - " + error?.code + ",\n" +
                        "message - " + error?.message + " ",
            )
        }
    }
}
