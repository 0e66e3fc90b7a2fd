/*
 * Turns failures from Retrofit calls into ApiException values that callers can handle.
 * mapException only delegates to toApiException, which sorts the throwable by type: HTTP errors,
 * I/O errors and everything else. Cancellation is passed through unchanged.
 */
package app.core

import com.core.team.renins.domain.core.ApiException
import com.core.team.renins.domain.core.ApiExceptionFactory
import java.io.IOException
import java.util.concurrent.CancellationException
import retrofit2.HttpException
import retrofit2.Retrofit

fun mapException(e: Throwable, retrofit: Retrofit): Throwable {
    return e.toApiException(retrofit)
}

fun Throwable.toApiException(retrofit: Retrofit): Throwable {
    try {
        when (this) {
            is CancellationException -> {
                // Returned as is so that coroutine cancellation keeps propagating instead of being
                // reported as an API error.
                return this
            }
            is HttpException -> {
                // A null response makes `!!` throw, and the catch below turns that into
                // unexpectedError.
                val response = this.response()!!
                val requestUrl = response.raw().request.url.toString()
                return ApiExceptionFactory.createApiException(requestUrl, response, retrofit)
            }
            is IOException -> {
                return ApiException.networkError(this)
            }
            else -> {
                return ApiException.unexpectedError(this)
            }
        }
    } catch (caughtException: Exception) {
        // If building the mapped exception fails, the failure is logged and the original throwable
        // is wrapped instead.
        Logger.e(caughtException)
        return ApiException.unexpectedError(this)
    }
}
