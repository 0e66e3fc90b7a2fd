package app.core

import okhttp3.Request
import okhttp3.Response

object HttpMappers {

    fun toDomainResponse(response: Response): NetworkResponse {
        val model = toResponseModel(response)
        return model
    }

    suspend fun toRequestModel(request: NetworkRequest): Request {
        val builder = buildRequest(request)
        return builder
    }

    fun toOkHttpHeaders(headers: NetworkHeaders): ResponseHeaders {
        val builder = ResponseHeaders.Builder()

        // A key with several values adds one entry per value, so a key mapped to an empty list
        // adds nothing.
        for ((key, values) in headers.dataMap) {
            for (value in values) {
                builder.add(key, value)
            }
        }

        val built = builder.build()
        return built
    }

    fun toHeaderMap(headers: ResponseHeaders): NetworkHeaders {
        val builder = NetworkHeaders.Builder()

        for ((key, value) in headers) {
            builder.add2(key, value)
        }

        val result = builder.build()
        return result
    }

    fun toResponseModel(response: Response): NetworkResponse {
        val statusCode = response.code()
        val sentAtMillis = response.sentAtMillis()
        val receivedAtMillis = response.receivedAtMillis()
        val rawHeaders = response.headers()
        val headers = toHeaderMap(rawHeaders)
        val responseBody = response.body()
        val source = responseBody?.source()

        // A response without a body yields a null body, not an empty one.
        val body = if (source != null) {
            Transformers.wrapTransformer(source)
        } else null

        val result = NetworkResponse(
            statusCode = statusCode,
            sentAtMillis = sentAtMillis,
            receivedAtMillis = receivedAtMillis,
            headers = headers,
            body = body,
            rawResponse = response
        )

        return result
    }

    suspend fun buildRequest(request: NetworkRequest): Request {
        val builder = Request.RequestBuilder()

        builder.url(request.url)

        val method = request.method
        // The body is read and attached to the request.
        val body = request.body

        builder.method(method, body)

        // Headers are set last, replacing the whole header set on the builder.
        val okHeaders = toOkHttpHeaders(request.headers)
        builder.headers(okHeaders)

        return builder.build()
    }
}
