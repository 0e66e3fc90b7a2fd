/*
 * Registers a suspending handler at the handler phase of a client's message pipeline. On each
 * interception, the handler runs with a new ClientContext and receives that value's getContext()
 * result.
 */
package app.core

object ScopedHandlerBinder : ClientPlugin<suspend ScopedHandlerBinder.ClientContext.(Any?) -> Any?> {
    class ClientContext(val context: ContextHolder) {
        suspend fun awaitData(): Any? = context.await()
    }

    override fun bind(client: HttpClient, handler: suspend ClientContext.(Any?) -> Any?) {
        client.messagePipeline().intercept(MessagePipeline.handlerPhase()) { id, _ ->
            handler(ClientContext(id), id.getContext())
        }
    }
}
