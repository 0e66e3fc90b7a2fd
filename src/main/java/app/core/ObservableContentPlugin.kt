/*
 * Adds a response-pipeline phase right after the reference phase. In that phase, each
 * ObservableValue response is passed to a handler together with the pipeline context as the
 * request, and the handler's result replaces the response.
 */
package app.core

object ObservableContentPlugin : Binder2<suspend (request: Any, response: ObservableValue) -> ObservableValue?> {

    override fun install(
        client: HttpClient,
        handler: suspend (request: Any, response: ObservableValue) -> ObservableValue?,
    ) {
        val phase = Phase("ObservableContent")
        client.responsePipeline.insertPhaseAfter(
            phase = PipelineStages.referencePhase,
            newPhase = phase,
        )

        client.responsePipeline.intercept(phase) { content ->
            if (content is ObservableValue) {
                // When the handler returns null, the interceptor returns early and the original
                // content continues down the pipeline unchanged.
                val containerResponse = handler(context, content) ?: return@intercept
                proceedWith(
                    subject = containerResponse,
                )
            }
        }
    }
}
