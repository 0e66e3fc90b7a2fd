package com.core.team.renins.domain.core

import java.io.IOException
import retrofit2.Response
import retrofit2.Retrofit

/**
 * A failed call of a Retrofit service: the backend answered with an error status ([Type.HTTP],
 * with [response]), the backend could not be reached ([Type.NETWORK]), or anything else went wrong
 * ([Type.UNEXPECTED]).
 */
class ApiException(
    message: String?,
    val url: String?,
    val response: Response<*>?,
    val kind: Type,
    exception: Throwable?,
    val retrofit: Retrofit?,
) : RuntimeException(message, exception) {

    enum class Type { HTTP, NETWORK, UNEXPECTED }

    val errorType: Type get() = kind

    fun response(): Response<*>? = response

    fun url(): String? = url

    fun getExceptionType(): Type = kind

    /** The error response of an HTTP failure. */
    fun getHttpException(): Response<*>? = response

    companion object {
        fun networkError(exception: IOException): ApiException =
            ApiException(exception.message, null, null, Type.NETWORK, exception, null)

        fun unexpectedError(exception: Throwable): ApiException =
            ApiException(exception.message, null, null, Type.UNEXPECTED, exception, null)
    }
}
