/*
 * Checks that a call refused with 403 is held until the guest handler signs in, then sent again
 * with the new token. A loopback server answers 200 only to "Bearer user", and a second
 * interceptor stamps the handler's current token on every request. The stub handler records each
 * thing it is asked to do in a replayed flow, so the order of those events can be asserted after
 * the call returns.
 */
package app.core

import kotlinx.coroutines.flow.MutableSharedFlow
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test

class GuestSessionInterceptorTest {

    /** Signs in at once when asked, as the auth screen would. */
    private class SignIn : ClientGuestHandler {
        /**
         * With no subscribers, tryEmit always succeeds here and the event is kept in replayCache,
         * which holds up to ten events. Older events beyond ten are dropped.
         */
        val events = MutableSharedFlow<AuthEvent>(replay = 10)
        /**
         * The token is written in authorize and read by the header interceptor, which may run on
         * another thread.
         */
        @Volatile var token = "guest"

        override fun startAuth() { events.tryEmit(AuthEvent.Irrelevant) }
        override suspend fun authorize() {
            events.tryEmit(AuthEvent.Received403)
            // The token changes before success is reported, so any request built after AuthSuccess
            // carries "Bearer user".
            token = "user"
            onAuthResult(true)
        }
        override fun onAuthResult(success: Boolean) { events.tryEmit(if (success) AuthEvent.AuthSuccess else AuthEvent.Irrelevant) }
        override fun onAuthClosed() { events.tryEmit(AuthEvent.AuthClosed) }
        override fun getResultFlow() = events
    }

    @Test
    fun aCallRefusedWith403WaitsForTheSignInAndIsSentAgainWithTheNewToken() {
        LoopbackServer { exchange ->
            if (exchange.requestHeaders.getFirst("Authorization") == "Bearer user") 200 to "{}" else 403 to "{}"
        }.use { server ->
            val handler = SignIn()
            // The handler is added first, so it wraps the header interceptor. Any request it sends
            // again passes through the header stamping again and picks up the current token.
            val client = OkHttpClient.Builder()
                .addInterceptor(handler)
                .addInterceptor { chain ->
                    chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer ${handler.token}").build())
                }
                .build()

            val code = client.newCall(Request.Builder().url("${server.url}/api/orders").build()).execute().use { it.code }

            assertEquals(200, code)
            assertEquals(listOf("GET /api/orders Bearer guest", "GET /api/orders Bearer user"), server.calls)
            // startAuth would add Irrelevant and onAuthClosed would add AuthClosed, so this exact
            // list allows only a single authorize.
            assertEquals(listOf(AuthEvent.Received403, AuthEvent.AuthSuccess), handler.events.replayCache)
        }
    }
}
