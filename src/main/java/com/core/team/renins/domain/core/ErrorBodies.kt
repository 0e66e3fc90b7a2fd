package com.core.team.renins.domain.core

/**
 * The error body of an HTTP failure read as [type] with the Retrofit that made the call; null for
 * a failure without a body, or one that can't be read (that failure goes to [onError]).
 */
fun <T> ApiException.parseErrorBody(type: Class<T>, onError: (Throwable) -> Unit): T? {
    val body = response?.errorBody() ?: return null
    return try {
        retrofit?.responseBodyConverter<T>(type, arrayOf())?.convert(body)
    } catch (e: Exception) {
        onError(e)
        null
    }
}
