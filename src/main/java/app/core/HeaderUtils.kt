/*
 * Header helpers that write values as strings and replace any value already set for the key.
 */
package app.core

import app.core.HttpRequestBuilder
import app.core.ContentType
import io.ktor.http.HttpHeaders

fun HeadersProvider.setContentTypeHeader(contentType: ContentType) {
    getHeaders().set(HttpHeaders.ContentType, contentType.toString())
}

/**
 * Null values are skipped, so no header is written for them.
 */
fun HeadersProvider.setHeader(key: String, value: Any?) {
    value?.let {
        getHeaders().set(key, value.toString())
    }
}

fun HttpRequestBuilder.setCallHeader(key: String, value: Any?) {
    value?.let {
        headers.set(key, value.toString())
    }
}
