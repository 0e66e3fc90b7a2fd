/*
 * Keeps a replaceable suspend response callback, which is a no-op DefaultBlock until onResponse
 * supplies another.
 */
package app.core

import io.ktor.client.statement.HttpResponse

class BlockHolder {
    var block : (suspend (HttpResponse) -> Unit) = DefaultBlock()
        private set
    val errorHandler: ((Throwable) -> Unit)? = null

    fun onResponse(block: suspend (HttpResponse) -> Unit) {
        this.block = block
    }
}
