package app.core

/**
 * The notifications of the user ([NotificationApi] makes the calls): a page of them, and marking
 * them read. Both answers carry an error whose code 0 means success.
 */
interface AccountRemoteSource {
    suspend fun fetchPage(pageCount: Int, page: Int): NotificationFullResponse

    suspend fun readNotifications(readNotificationsRequest: ReadNotificationsRequest): MarkReadResponse
}
