/*
 * Checks three rules of the More-tab routes by calling a started BackendStub over real HTTP: when
 * the trial counts as expired, how a subscription's status follows its end date, and that a blank
 * first name is refused without changing the profile. Each test starts its own stub and opens a
 * session directly in the stub's state to get a token. It then mixes HTTP calls made through the
 * call helper with direct edits to the stub's per-user More record. The tests GET the account
 * before reading accounts.getValue, which throws if the user has no entry yet.
 */
package app.core

import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.ZonedDateTime
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import stub.server.BackendStub
import stub.server.more

/** The backend stand-in's More-tab rules that the screens' jobs rest on. */
class MoreRoutesTest {

    /**
     * One client serves every request of a test instance; JUnit builds a new instance for each
     * test method.
     */
    private val http = HttpClient.newHttpClient()

    /**
     * Sends one request with the bearer token and a JSON content type. With no body, the method
     * goes out with an empty body publisher, so GET and PATCH share this path. The path is joined
     * to baseUrl by plain concatenation. The body is read as a string whatever the status, so
     * callers check statusCode themselves.
     */
    private fun BackendStub.call(token: String, method: String, path: String, body: String? = null): HttpResponse<String> =
        http.send(
            HttpRequest.newBuilder(URI.create(baseUrl + path))
                .header("Authorization", "Bearer $token")
                .header("Content-Type", "application/json")
                .method(method, body?.let { HttpRequest.BodyPublishers.ofString(it) } ?: HttpRequest.BodyPublishers.noBody())
                .build(),
            HttpResponse.BodyHandlers.ofString(),
        )

    /**
     * Opens a non-guest session straight in the stub's state, skipping the SMS flow, and takes its
     * access token. getValue throws if the session has no accessToken.
     */
    private fun BackendStub.signIn(userId: String): String = state.openSession(userId, guest = false).getValue("accessToken")

    /**
     * Decodes the trial state route with TrialStatusResponse's serializer and keeps only the
     * isTrialExpired flag.
     */
    private fun BackendStub.trialExpired(token: String): Boolean = Json.decodeFromString(
        TrialStatusResponse.serializer(),
        call(token, "GET", "api/subscriptions/v1/trial/state").body(),
    ).isTrialExpired

    @Test
    fun theTrialIsExpiredOnlyOnceItIsOverAndNoSubscriptionIsActive() {
        // use closes the stub even when an assertion fails.
        BackendStub().start().use { stub ->
            val token = stub.signIn("user-1")
            stub.call(token, "GET", "api/MobileApiGateway/v1/Account/me")
            // The test edits this record in place, and the following HTTP calls see those edits.
            val user = stub.state.more.accounts.getValue("user-1")

            // Three days into the trial: not expired.
            user.trialStart = ZonedDateTime.now().minusDays(3)
            assertFalse(stub.trialExpired(token))

            // Thirty days in with no subscriptions: expired.
            user.trialStart = ZonedDateTime.now().minusDays(30)
            assertTrue(stub.trialExpired(token))

            // A subscription that started yesterday and ends in a month clears the expiry,
            // although trialStart stays thirty days back. Dates are stored as ZonedDateTime ISO
            // strings.
            user.subscriptions += JsonObject().apply {
                addProperty("subscriptionId", "s1")
                addProperty("dateStart", ZonedDateTime.now().minusDays(1).toString())
                addProperty("dateEnd", ZonedDateTime.now().plusMonths(1).toString())
            }
            assertFalse(stub.trialExpired(token))
        }
    }

    @Test
    fun aSubscriptionIsActiveUntilItsEndDate() {
        BackendStub().start().use { stub ->
            val token = stub.signIn("user-2")
            stub.call(token, "GET", "api/MobileApiGateway/v1/Account/me")
            val user = stub.state.more.accounts.getValue("user-2")
            // Both subscriptions started a year ago, and only dateEnd differs: a month ago for
            // old, a month ahead for current. Status therefore depends on dateEnd alone.
            listOf("old" to -1L, "current" to 1L).forEach { (id, months) ->
                user.subscriptions += JsonObject().apply {
                    addProperty("subscriptionId", id)
                    addProperty("dateStart", ZonedDateTime.now().minusYears(1).toString())
                    addProperty("dateEnd", ZonedDateTime.now().plusMonths(months).toString())
                }
            }

            val body = stub.call(token, "GET", "api/subscriptions/v2/subscriptions").body()
            val data = JsonParser.parseString(body).asJsonObject.getAsJsonArray("data")

            // The route is also expected to keep the order in which the subscriptions were added.
            assertEquals(
                listOf("old" to "InActive", "current" to "Active"),
                data.map { it.asJsonObject.let { s -> s["subscriptionId"].asString to s["status"].asString } },
            )
        }
    }

    @Test
    fun anEmptyNameIsRefusedAndLeavesTheProfileAsItWas() {
        BackendStub().start().use { stub ->
            val token = stub.signIn("user-3")
            // A full profile is saved first, so the later GET has known values to compare against.
            val saved = stub.call(token, "PATCH", "api/MobileApiGateway/v1/Account/me",
                """{"dataAccount":{"firstName":"Anna","lastName":"Ivanova","birthDate":"1990-05-01"}}""")
            assertEquals(200, saved.statusCode())

            // A first name of only a space counts as empty. The lastName in the same request must
            // not be applied either.
            val refused = stub.call(token, "PATCH", "api/MobileApiGateway/v1/Account/me",
                """{"dataAccount":{"firstName":" ","lastName":"Petrova"}}""")
            val account = JsonParser.parseString(
                stub.call(token, "GET", "api/MobileApiGateway/v1/Account/me").body(),
            ).asJsonObject.getAsJsonObject("dataAccount")

            // The profile is still the Anna one, including birthDate, which the refused request
            // did not send.
            assertEquals(400, refused.statusCode())
            assertEquals(listOf("Anna", "Ivanova", "1990-05-01"),
                listOf("firstName", "lastName", "birthDate").map { account[it].asString })
        }
    }
}
