/*
 * Builds a SignalR HubConnection to the chat path on the host's firstName URL, with the access
 * token from the repository and a 15 second handshake timeout. Its HTTP client comes from
 * HttpClientFactory with a logging interceptor that logs nothing. After build, reflection puts the
 * injected Gson into the connection's JSON protocol. Each init call creates a new connection.
 */
package com.microsoft.signalr

import app.core.ApiRequestAd
import app.core.HttpClientFactory
import app.core.NamedSource
import app.core.accessTokenProvider
import com.google.gson.Gson
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.annotation.Singleton

@Singleton
class BuduSdkHubConnectionFabric internal constructor(
    private val hostManager: NamedSource,
    private val gson: Gson,
    private val authInfoBuduRepository: ApiRequestAd
) {

    /**
     * The token is read once, when init runs, and a null token becomes an empty string before
     * accessTokenProvider is called.
     */
    fun init(): HubConnection {
        val hubConnection = HubConnectionBuilder
            .create("${hostManager.firstName}/renchat/v2/chat")
            .withAccessTokenProvider(authInfoBuduRepository.accessToken.orEmpty().accessTokenProvider())
            .withHandshakeResponseTimeout(HANDSHAKE_TIMEOUT)
            .withHttpClient(
                DefaultHttpClient {
                    val logging = HttpLoggingInterceptor()
                    // Level NONE makes the interceptor log nothing.
                    logging.level = okhttp3.logging.HttpLoggingInterceptor.Level.NONE
                    HttpClientFactory.createClient(listOf(logging))
                }
            )
            .run { build() }
            .apply {
                // Swap the Gson instance used by the hub's JSON protocol
                val jsonProtocolField = javaClass.getDeclaredField("protocol")
                // Reflection relies on the private field names protocol and gson, so if either
                // name is missing, getDeclaredField throws NoSuchFieldException when init runs.
                jsonProtocolField.isAccessible = true
                val gsonField = JsonHubProtocol::class.java.getDeclaredField("gson")
                gsonField.isAccessible = true
                // Reads this connection's protocol object and replaces its gson field with the
                // injected instance.
                gsonField.set(jsonProtocolField.get(this), gson)
            }
        return hubConnection
    }

    companion object {
        /**
         * The value is in milliseconds, so the handshake timeout is 15 seconds.
         */
        private const val HANDSHAKE_TIMEOUT = 15_000L
    }

}
