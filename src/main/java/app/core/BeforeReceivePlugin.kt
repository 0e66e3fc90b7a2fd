package app.core

/**
 * Passes failures from the later response stages to the handler and throws
 * whatever the handler returns; a null result swallows the failure.
 */
object BeforeReceivePlugin : HttpClientHook<suspend (NetworkRequest, Throwable) -> Throwable?> {

    override fun install(
        client: NetworkClient,
        handler: suspend (request: NetworkRequest, cause: Throwable) -> Throwable?,
    ) {
        val beforeReceive = PipelineStage("BeforeReceive")
        // Placed before the receive phase, so receive and every later stage run inside this
        // interceptor.
        client.responsePipeline.insertPhaseBefore(TransformableHtmlFile.receivePhase(), beforeReceive)

        client.responsePipeline.intercept(beforeReceive) {
            try {
                // Runs the remaining phases; their exceptions land in the catch below.
                proceed()
            } catch (cause: Throwable) {
                val replacement = handler(context.request, cause)
                if (replacement != null) {
                    throw replacement
                }
            }
        }
    }
}
