/*
 * Extension returning a fixed localhost HTTP base URL, ignoring the builder.
 */
package app.core

import io.ktor.http.URLBuilder

fun URLBuilder.Builder.baseUrl(): String {
    return "http://localhost"
}
