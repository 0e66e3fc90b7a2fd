/*
 * Defines a "BodyProgress" client plugin that connects progress listeners stored as request
 * attributes. Upload progress is attached when the request body is handled, and download progress
 * when the response body is handled.
 */
package app.core

import app.core.ClientPlugin
import io.ktor.client.plugins.api.ClientPluginBuilder
import io.ktor.client.plugins.api.createClientPlugin
import app.core.AttributeKey

val uploadProgressKey: AttributeKey<ProgressListener> = AttributeKey("UploadProgressListenerAttributeKey")
val downloadProgressKey: AttributeKey<ProgressListener> = AttributeKey("DownloadProgressListenerAttributeKey")

val progressPlugin: ClientPlugin<Unit> =
    createClientPlugin("BodyProgress", ClientPluginBuilder<Unit>::installProgressPlugin)

fun ClientPluginBuilder<Unit>.installProgressPlugin() {
    on(RequestBodyHook) { request, content ->
        attachListener(request.attributes[uploadProgressKey])
        null
    }
    on(ResponseBodyHook) { response ->
        attachListener(response.call.request.attributes[downloadProgressKey])
        null
    }
}
