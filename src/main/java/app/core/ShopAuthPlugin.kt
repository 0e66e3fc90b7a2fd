/*
 * Ktor client plugin that asks the configured token provider for a token on each request. It
 * appends a Bearer Mobile-Authorization header only when that token is non-null and non-empty.
 */
package app.core

import app.core.ClientPlugin
import io.ktor.client.plugins.api.createClientPlugin

public fun shopAuthorizationKtorPlugin(): ClientPlugin<GuestAuthConfig> = ShopAuthorizationKtorPlugin

private val ShopAuthorizationKtorPlugin = createClientPlugin(
    name = "BuduShopAuthorizationKtorPlugin",
    createConfiguration = ::GuestAuthConfig,
) {
    pluginConfig.run {
        // The provider is read once at install, but it is invoked again for every request.
        val tokenProvider = tokenProvider
        onRequest { request, _ ->
            val token = tokenProvider?.invoke()
            if (!token.isNullOrEmpty()) {
                request.headers.append("Mobile-Authorization", "Bearer $token")
            }
        }
    }
}
