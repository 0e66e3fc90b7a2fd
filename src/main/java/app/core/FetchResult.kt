/*
 * Outcome of an HTTP fetch: either a caught throwable or a Ktor response.
 */
package app.core

import io.ktor.client.statement.HttpResponse

sealed interface FetchResult {
    class Error(val throwable: Throwable) : FetchResult
    class Success(val response: HttpResponse) : FetchResult
}
