/*
 * Installs a suspend handler into the handler phase of the pipeline from client.s(). Each pass
 * calls the handler with a PluginContext whose proceed updates the pipeline content, and the
 * handler's return value is discarded.
 */
package app.core

import app.core.Ep0

object HandlerPlugin : Binder2 {

    override fun install(client: Ep0, configure: Any?) {
        installHandler(client, configure as suspend (PluginContext, Any?) -> Any?)
    }

    private fun installHandler(client: Ep0, handler: suspend (PluginContext, Any?) -> Any?) {
        client.s().intercept(PipelinePhases.handlerPhase) {
            handler(PluginContext(this), content)
            Unit
        }
    }

    class PluginContext(val context: ContextHolder) {
        suspend fun proceed(content: PipelineContent) = context.update(content)
    }
}
