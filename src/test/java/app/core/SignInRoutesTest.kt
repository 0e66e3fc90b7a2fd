package app.core

import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import stub.server.AccessCode
import stub.server.BackendStub
import stub.server.signIn

/** The sign-in rules the backend stand-in keeps for the app's calls. */
class SignInRoutesTest {

    private val stub = BackendStub().start()
    private val http = OkHttpClient()
    private val json = "application/json".toMediaType()

    @After
    fun close() = stub.close()

    /**
     * Returns the status code and the body text. A non-GET call without a body gets an empty JSON
     * body, because OkHttp's builder rejects POST with no body; GET gets none.
     */
    private fun call(method: String, path: String, body: String? = null, vararg headers: Pair<String, String>): Pair<Int, String> {
        val request = Request.Builder().url(stub.baseUrl + path)
            .method(method, body?.toRequestBody(json) ?: if (method == "GET") null else "".toRequestBody(json))
            .apply { headers.forEach { (name, value) -> header(name, value) } }
            .build()
        // use closes the response once the body has been read.
        return http.newCall(request).execute().use { it.code to it.body!!.string() }
    }

    private fun sendSms(phone: String): String {
        // The phone number travels as a header, not in the body.
        val (status, body) = call("POST", "api/auth/v4/auth/sms", headers = arrayOf("phoneNumber" to phone))
        assertEquals(200, status)
        return JsonParser.parseString(body).asJsonObject.get("confirmationToken").asString
    }

    /**
     * Takes the digits without the plus and returns the last word of the newest matching log line:
     * for "79161234567" it reads the latest line starting "SMS to +79161234567".
     */
    private fun loggedCode(phone: String) = stub.log.last { it.startsWith("SMS to +$phone") }.substringAfterLast(' ')

    @Test
    fun theSmsCodeFromTheLogSignsInAndAWrongOneIsRefused() {
        val token = sendSms("+79161234567")
        val code = loggedCode("79161234567")
        // A different four-digit code: one more, wrapped and padded, so "0041" gives "0042" and
        // "9999" gives "0000".
        val wrong = ((code.toInt() + 1) % 10000).toString().padStart(4, '0')

        // The wrong code gets 409 and doesn't use up the token, since the right code still signs
        // in on the next call.
        assertEquals(409, call("POST", "api/auth/v4/auth/sms/$token?confirmationCode=$wrong").first)
        val (status, body) = call("POST", "api/auth/v4/auth/sms/$token?confirmationCode=$code")

        assertEquals(200, status)
        assertEquals(false, stub.state.sessions[JsonParser.parseString(body).asJsonObject.get("accessToken").asString]!!.guest)
    }

    @Test
    fun aNewCodeIsRefusedBeforeTheResendTimerEnds() {
        sendSms("+79161234567")

        // A second request for the same number straight after the first gets 429.
        assertEquals(429, call("POST", "api/auth/v4/auth/sms", headers = arrayOf("phoneNumber" to "+79161234567")).first)
    }

    @Test
    fun theSamePhoneIsTheSameUser() {
        // The three calls show that formatting doesn't matter: spaces, dashes and the plus give
        // the same user, while one changed digit gives another.
        val first = stub.state.signIn.userFor("+7 916 123-45-67")

        assertEquals(first, stub.state.signIn.userFor("79161234567"))
        assertNotEquals(first, stub.state.signIn.userFor("79161234568"))
    }

    @Test
    fun anAccessCodeIsRefusedUnlessRegistered() {
        val token = sendSms("+79161234567")
        val (_, body) = call("POST", "api/auth/v4/auth/sms/$token?confirmationCode=${loggedCode("79161234567")}")
        val bearer = "Authorization" to "Bearer " + JsonParser.parseString(body).asJsonObject.get("accessToken").asString
        val path = "api/subscriptions/v2/businessSubscriptions/subscriptionfromcode"

        // An unknown code gets 404 even with a valid bearer; once the code is registered in the
        // state, the same call gets 200.
        assertEquals(404, call("POST", path, """{"code":"ACME-1"}""", bearer).first)
        stub.state.signIn.accessCodes["ACME-1"] = AccessCode("corporate")
        assertEquals(200, call("POST", path, """{"code":"ACME-1"}""", bearer).first)
    }

    @Test
    fun theEsiaPageHandsBackACodeThatSignsInOnce() {
        val config = JsonParser.parseString(call("GET", "/api/auth/v4/esia-auth-url").second).asJsonObject
        val page = config.get("esiaUrl").asString.removePrefix(stub.baseUrl)
        val id = config.get("esiaAuthId").asString
        // Takes everything after "state=", which relies on state being the URL's last parameter.
        val state = page.substringAfter("state=")
        // The confirm page names the app's auth-finished address in its HTML. The query is cut out
        // at the closing quote and its &amp; entities are turned back into &.
        val back = call("GET", "esia/confirm?esiaAuthId=$id&state=$state&phone=%2B79161234567").second
            .substringAfter("auth-finished?").substringBefore('"').replace("&amp;", "&")
        val code = back.substringAfter("code=").substringBefore('&')
        val body = """{"esiaAuthId":"$id","state":"$state","code":"$code","appInfo":{}}"""

        assertEquals(200, call("GET", page).first)
        assertEquals(200, call("POST", "api/auth/v4/esia-auth", body).first)
        // The same body a second time gets 400: the code signs in only once.
        assertEquals(400, call("POST", "api/auth/v4/esia-auth", body).first)
    }
}
