package com.core.team.renins.domain.core

import retrofit2.Response
import retrofit2.Retrofit

/**
 * Класс формирует ошибки Api.
 */
object ApiExceptionFactory {

    /**
     * Метод создает типизированную ошибку Api.
     * @param retrofit Экземпляр Retrofit.
     * @return Сформированная ошибка.
     */
    fun createApiException(url: String, response: Response<*>, retrofit: Retrofit): RuntimeException {
        // For example, "401 Unauthorized" or "500 Internal Server Error".
        val message = "${response.code()} ${response.message()}"

        // Only 401 gets its own exception type; every other code becomes an HTTP ApiException.
        if (response.code() == 401) {
            return UnauthorizedApiException(message, url, response)
        }

        return ApiException(
            message,
            url,
            response,
            ApiException.Type.HTTP,
            null,
            retrofit
        )
    }
}
