/*
 * Checks the app's HTTP client stack against a LoopbackServer that answers every call with a fixed
 * status and JSON body. The first test builds a client by hand with createHttpClient, the
 * AuthorizationPlugin and lenient JSON. It then sends one GET through KtorfitConverterHelper and
 * checks both the decoded body and the server's call log. The second test builds the app's own
 * client with createAuthClient and feeds it four refusal statuses in turn. It checks which
 * exception each status becomes and that the guest handler is asked to authorize once.
 */
package app.core

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import io.ktor.serialization.kotlinx.json.json
import io.ktor.util.reflect.typeInfo
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.Serializable
import common.exceptions.BuduApiException
import common.exceptions.ConflictException
import common.exceptions.UnauthorizedException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class KtorfitClientTest {

    @Serializable
    data class Greeting(val text: String)

    @Test
    fun aServiceCallGoesToTheBaseUrlWithTheSessionTokenAndReadsItsBody() {
        /**
         * The body carries a field Greeting lacks, so decoding passes only because
         * ignoreUnknownKeys is set on the client below.
         */
        LoopbackServer { 200 to """{"text":"hello","extra":1}""" }.use { server ->
            val ktorfit: Ktorfit = ClientConfig.Builder().client(
                createHttpClient {
                    // The trailing slash lets ktorfit.baseUrl be joined with a path that has no
                    // leading slash, as the request below does.
                    defaultRequest { url.takeFrom(server.url + "/") }
                    expectSuccess = true
                    // The bearer value reaches the server as "Bearer guest-token" in the
                    // Authorization header, which the call log records.
                    install(AuthorizationPlugin.plugin) { bearer { "guest-token" } }
                    install(ContentNegotiation) { json(kotlinx.serialization.json.Json { ignoreUnknownKeys = true }) }
                }
            ).build()

            val greeting = runBlocking {
                KtorfitConverterHelper(ktorfit).suspendRequest<Greeting, Greeting>(TypeData.createTypeData(typeInfo = typeInfo<Greeting>())) {
                    method = HttpMethod.Get
                    url { takeFrom(ktorfit.baseUrl + "api/MobileApiGateway/v1/greeting") }
                }
            }

            assertEquals(Greeting("hello"), greeting)
            // Each log entry is "METHOD path Authorization", so this one-element list checks
            // method, path and token, and that exactly one call was made.
            assertEquals(listOf("GET /api/MobileApiGateway/v1/greeting Bearer guest-token"), server.calls)
        }
    }

    @Test
    fun theAppsClientTurnsRefusalsIntoItsOwnExceptionsAndA403AsksForTheSignIn() {
        // The four refusal() calls below take these statuses in order: 401, 409, 404, then 403.
        val statuses = ArrayDeque(listOf(401, 409, 404, 403))
        val signIns = mutableListOf<Unit>()
        val session = object : ClientGuestHandler {
            override fun startAuth() = Unit
            override suspend fun authorize() { signIns += Unit }
            override fun onAuthResult(success: Boolean) = Unit
            override fun onAuthClosed() = Unit
            override fun getResultFlow() = MutableSharedFlow<AuthEvent>()
        }
        // Every answer carries the same error body, so whichever status maps to the general
        // exception exposes this code and description.
        LoopbackServer { statuses.removeFirst() to """{"error":{"code":"Refused","description":"Not now"}}""" }.use { server ->
            ReporterService.setBaseUrl(server.url + "/")
            val client = createAuthClient(object : AuthConfig { override fun token() = "token" }, session)
            // Returns the exception one request threw, or null if it succeeded, so each assertion
            // checks a single call's failure type.
            fun refusal() = runCatching {
                runBlocking {
                    KtorfitConverterHelper(client).suspendRequest<Greeting, Greeting>(TypeData.createTypeData(typeInfo = typeInfo<Greeting>())) {
                        method = HttpMethod.Get
                        url { takeFrom(server.url + "/api/MobileApiGateway/v1/greeting") }
                    }
                }
            }.exceptionOrNull()

            assertTrue(refusal() is UnauthorizedException)
            assertTrue(refusal() is ConflictException)
            // The third status, 404, has no exception of its own here; it surfaces as
            // BuduApiException carrying the body's code and description.
            val other = refusal() as BuduApiException
            assertEquals("Refused" to "Not now", other.errorCode to other.errorDescription)
            assertTrue(refusal() is BuduApiException)
            // The sign-in that the 403 asks for may run after the request has failed. The pause
            // gives it time before the count, and the count of 1 shows that the 401 did not
            // trigger it.
            Thread.sleep(200)
            assertEquals(1, signIns.size)
        }
    }
}
