/*
 * Implements the notification service on Ktorfit. Each suspend call fills a Ktor request builder
 * inside a callback and passes it, along with the expected response type, to a shared
 * RequestExecutor. Fetching sends a GET with count and page query parameters, and marking as read
 * sends a POST with the request object as body.
 */
package app.core

import de.jensklingenberg.ktorfit.Ktorfit
import app.core.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

public class NotificationApi(private val ktorfit: Ktorfit) : NotificationService {
    private val requestExecutor = RequestExecutor(ktorfit)

    /**
     * The executor's nullable result is forced non-null with !!, so a null result throws
     * NullPointerException instead of returning.
     */
    override suspend fun fetchPage(count: Int, page: Int): NotificationFullResponse = requestExecutor.execute<NotificationFullResponse>(TypeData.create(typeInfo = typeInfo<NotificationFullResponse>())) {
        buildListRequest(count, page, this)
    }!!

    override suspend fun readNotifications(body: ReadNotificationsRequest): MarkReadResponse = requestExecutor.execute<MarkReadResponse>(TypeData.create(typeInfo = typeInfo<MarkReadResponse>())) {
        buildReadRequest(body, this)
    }!!

    private fun buildListRequest(count: Int, page: Int, builder: HttpRequestBuilder) {
        builder.method = HttpMethod.parse("GET")
        builder.url { setListUrl(count, page, builder) }
    }

    private fun URLBuilder.setListUrl(count: Int, page: Int, builder: HttpRequestBuilder) {
        // The path is appended to the base URL by plain string concatenation, so the base URL must
        // end with a slash.
        takeFrom(ktorfit.baseUrl + "api/v1/public/mobile/notification/list")
        builder.parameter("count", "$count")
        builder.parameter("page", "$page")

    }

    private fun buildReadRequest(body: ReadNotificationsRequest, builder: HttpRequestBuilder) {
        builder.method = HttpMethod.parse("POST")
        builder.url { setReadUrl() }
        builder.setBody(body)
    }

    private fun URLBuilder.setReadUrl() {
        takeFrom(ktorfit.baseUrl + "api/v1/public/mobile/notification/read")

    }

}
