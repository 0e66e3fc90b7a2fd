/*
 * Wraps a suspending block whose receiver is a TaskScope, runs it on the scope passed to fetch,
 * and carries optional extras, status and timestamp.
 */
package app.core

import io.ktor.http.HttpStatusCode

class CoroutineBlock(
    private val body: suspend TaskScope.() -> Unit,
    override val extras: ContentType?,
    override val details: HttpStatusCode? = null,
    override val timestamp: Long? = null
) : BaseResult2.ContinuationResult() {

    override suspend fun fetch(scope: TaskScope) {
        scope.body()
    }
}
