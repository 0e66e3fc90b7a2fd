/*
 * A response handler that does nothing when it is invoked.
 */
package app.core

import io.ktor.client.statement.HttpResponse

class DefaultBlock : (suspend (HttpResponse) -> Unit) {
    override suspend fun invoke(response: HttpResponse) {}
}
