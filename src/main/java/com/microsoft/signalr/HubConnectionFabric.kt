/*
 * Builds SignalR HubConnections to the chat path on HostManager's base URL, using the
 * AuthInteractor token and a 15 second handshake timeout. The HTTP client comes from
 * HttpClientFactory2 with no extra interceptors. After build, reflection replaces the Gson inside
 * the connection's JSON protocol. canBeInitialized lets callers check for a usable token first,
 * because init itself goes ahead even with an empty one.
 */
package com.microsoft.signalr

import app.core.AuthInteractor
import app.core.HostManager
import app.core.HttpClientFactory2
import app.core.accessTokenProvider
import com.google.gson.Gson

private const val HANDSHAKE_TIMEOUT = 15_000L

class HubConnectionFabric(
    private val hostManager: HostManager,
    private val okHttpClientBuilder: HttpClientFactory2,
    private val authInteractor: AuthInteractor,
    private val gson: Gson
) {

    fun canBeInitialized(): Boolean {
        // A null token counts as empty, so this is true only for a non-blank token.
        return authInteractor.authToken.orEmpty().isNotBlank()
    }

    fun init(): HubConnection {
        return HubConnectionBuilder
            .create("${hostManager.baseUrl}/renchat/v2/chat")
            .withAccessTokenProvider(authInteractor.authToken.orEmpty().accessTokenProvider())
            .withHandshakeResponseTimeout(HANDSHAKE_TIMEOUT)
            .withHttpClient(DefaultHttpClient {
                // No interceptors are passed to the client factory.
                okHttpClientBuilder.buildHttpClient(emptyList())
            })
            .run { build() }
            .apply {
                // Swap the Gson instance used by the hub's JSON protocol
                val jsonProtocolField = javaClass.getDeclaredField("protocol")
                // Opens the private protocol field, whose name must match or getDeclaredField
                // throws.
                jsonProtocolField.isAccessible = true
                val gsonField = JsonHubProtocol::class.java.getDeclaredField("gson")
                gsonField.isAccessible = true
                gsonField.set(jsonProtocolField.get(this), gson)
            }
    }

}
