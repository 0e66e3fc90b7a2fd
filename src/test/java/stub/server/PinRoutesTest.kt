/*
 * Exercises the stub backend's PIN routes over real HTTP. Each test opens a session straight
 * through the stub's state and sets a PIN using the access token. It then posts checks to the
 * check route with the refresh token and reads the status and JSON error code from each reply. The
 * stub is closed after every test.
 */
package stub.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PinRoutesTest {

    /**
     * JUnit 4 builds a new test instance per test, so each test gets its own started stub and its
     * own sessions.
     */
    private val stub = BackendStub().start()
    private val client = OkHttpClient()

    @After
    fun close() = stub.close()

    private fun post(path: String, body: Map<String, String>, token: String? = null): Pair<Int, JsonObject> {
        val request = Request.Builder().url(stub.baseUrl + path)
            .post(com.google.gson.Gson().toJson(body).toRequestBody("application/json".toMediaType()))
            .apply { if (token != null) header("Authorization", "Bearer $token") }
            .build()
        return client.newCall(request).execute().use { response ->
            val text = response.body!!.string()
            // An empty reply body becomes an empty JsonObject rather than a parse failure, so the
            // status can still be checked.
            response.code to (if (text.isEmpty()) JsonObject() else JsonParser.parseString(text).asJsonObject)
        }
    }

    /** A signed-in user with the PIN hash "right" set; returns the session's refresh token. */
    private fun userWithPin(): String {
        val session = stub.state.openSession("user-1", guest = false)
        // Setting the PIN is authorized with the session's access token.
        assertEquals(200, post("api/auth/v3/auth/pin", mapOf("pinHash" to "right"), session["accessToken"]).first)
        return session.getValue("refreshToken")
    }

    @Test
    fun aWrongPinIsRefusedAsInvalidPinCodeAndTheRightOneRenewsTheSession() {
        val refresh = userWithPin()

        val (status, error) = post("api/auth/v3/auth/pin/check", mapOf("pinHash" to "wrong", "token" to refresh))
        assertEquals(400, status)
        assertEquals("InvalidPinCode", error["error"].asJsonObject["code"].asString)

        val (okStatus, tokens) = post("api/auth/v3/auth/pin/check", mapOf("pinHash" to "right", "token" to refresh))
        assertEquals(200, okStatus)
        assertEquals("user-1", tokens["userId"].asString)
        // A successful check issues a new refresh token rather than returning the one it was
        // given.
        assertNotEquals(refresh, tokens["refreshToken"].asString)
    }

    @Test
    fun theFifthWrongPinInARowEndsTheSessionWithMaxNumberAttempts() {
        val refresh = userWithPin()
        // The first MAX_ATTEMPTS - 1 wrong tries are refused one by one, and the attempt that
        // reaches MAX_ATTEMPTS closes the session.
        repeat(PinRoutes.MAX_ATTEMPTS - 1) {
            assertEquals("InvalidPinCode", post("api/auth/v3/auth/pin/check", mapOf("pinHash" to "wrong", "token" to refresh)).second["error"].asJsonObject["code"].asString)
        }

        val (_, error) = post("api/auth/v3/auth/pin/check", mapOf("pinHash" to "wrong", "token" to refresh))
        assertEquals("MaxNumberAttempts", error["error"].asJsonObject["code"].asString)
        // Locking out removes the refresh token and also deletes the user's stored PIN hash.
        assertNull(stub.state.refreshTokens[refresh])
        assertFalse(stub.state.pins.pinHashes.containsKey("user-1"))
        // Even the right PIN can't reopen it now: the user signs in again.
        assertEquals("InvalidRefreshToken", post("api/auth/v3/auth/pin/check", mapOf("pinHash" to "right", "token" to refresh)).second["error"].asJsonObject["code"].asString)
    }

    @Test
    fun aSessionWithoutAPinIsRefusedAsPinCodeNotFound() {
        val refresh = stub.state.openSession("user-2", guest = false).getValue("refreshToken")

        val (status, error) = post("api/auth/v3/auth/pin/check", mapOf("pinHash" to "any", "token" to refresh))

        // A missing PIN answers 404, while a wrong PIN answers 400.
        assertEquals(404, status)
        assertEquals("PinCodeNotFound", error["error"].asJsonObject["code"].asString)
    }
}
