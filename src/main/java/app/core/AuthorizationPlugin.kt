/*
 * Adds an Authorization header of the form "Bearer <token>" to each request, taking the token from
 * a callback; a null or empty token sends no header.
 */
package app.core

import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.request.header

object AuthorizationPlugin {
val plugin = createClientPlugin("AuthorizationKtorPlugin", ::CallbackHolder) {
    // Read once when the plugin is installed, so bearer has to be called inside the plugin's
    // config block.
    val callback = pluginConfig.callback
    onRequest { request, _ ->
        callback?.invoke()
            ?.takeIf { it.isNotEmpty() }
            ?.let { request.header("Authorization", "Bearer $it") }
    }
}
}

/** The bearer token of each request comes from [token]. */
fun CallbackHolder.bearer(token: () -> String?) {
    callback = token
}
