// Sign-in routes of the backend stand-in (see BackendStub.kt): phone countries, the SMS code (sent
// by writing it to the stand-in's log, where a user of ./run reads it), the government sign-in
// (ESIA) as a plain page served here that hands back a code, corporate access codes, push tokens.
package stub.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.ZonedDateTime
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random

/** An SMS code sent to [phone]; [attempts] wrong codes so far. */
class SmsCode(val phone: String, val code: String, val expires: ZonedDateTime, val nextSending: ZonedDateTime) {
    var attempts = 0
}

/** A corporate access code that a test registered: what it gives, and who took it (one user). */
class AccessCode(val product: String, var redeemedBy: String? = null, var customer: JsonObject? = null)

class SignInState(private val seed: JsonObject) {

    /** Confirmation token -> the code it confirms. */
    val smsCodes = ConcurrentHashMap<String, SmsCode>()

    /** ESIA sign-in id -> its state value, and the code its page handed back (with the phone). */
    val esiaStates = ConcurrentHashMap<String, String>()
    val esiaCodes = ConcurrentHashMap<String, Pair<String, String>>()

    /** Access code -> what it gives; empty until a test registers one. */
    val accessCodes = ConcurrentHashMap<String, AccessCode>()

    /** User id -> the push tokens it registered. */
    val pushTokens = ConcurrentHashMap<String, MutableSet<String>>()

    /** Installation push tokens sent before sign-in. */
    val publicPushTokens = ConcurrentHashMap.newKeySet<String>()

    /** Phone (digits with country code) -> user id: seeded users first, then one a new phone. */
    private val users = ConcurrentHashMap<String, String>().apply {
        seed.getAsJsonArray("users")?.map { it.asJsonObject }?.forEach { user ->
            val phone = user.get("phone")?.asString?.filter(Char::isDigit) ?: return@forEach
            put(phone, user.get("id")?.asString ?: userId(phone))
        }
    }

    fun userFor(phone: String): String = users.getOrPut(phone.filter(Char::isDigit)) { userId(phone) }

    fun isKnown(phone: String): Boolean = users.containsKey(phone.filter(Char::isDigit))

    fun countries(): JsonArray = seed.getAsJsonArray("countries") ?: DEFAULT_COUNTRIES

    private fun userId(phone: String) = UUID.nameUUIDFromBytes("user:${phone.filter(Char::isDigit)}".toByteArray()).toString()

    companion object {
        /** Used while data.json names no countries. */
        private val DEFAULT_COUNTRIES = JsonArray().apply {
            listOf(
                arrayOf(1, "Россия", "+7", "RU", "([000])[000]-[00]-[00]"),
                arrayOf(2, "Казахстан", "+7", "KZ", "([000])[000]-[00]-[00]"),
                arrayOf(3, "Беларусь", "+375", "BY", "([00])[000]-[00]-[00]"),
                arrayOf(4, "Армения", "+374", "AM", "([00])[00]-[00]-[00]"),
            ).forEach { (id, name, code, iso, template) ->
                add(JsonObject().apply {
                    addProperty("id", id as Int)
                    addProperty("flagUrl", "/flags/$iso.png")
                    addProperty("flagUrlX2", "/flags/$iso@2x.png")
                    addProperty("flagUrlX3", "/flags/$iso@3x.png")
                    addProperty("country", name as String)
                    addProperty("phoneCode", code as String)
                    addProperty("countryCode", iso as String)
                    addProperty("mobilePhoneTemplate", template as String)
                })
            }
        }
    }
}

private val signInStates = WeakHashMap<StubState, SignInState>()

val StubState.signIn: SignInState
    get() = synchronized(signInStates) { signInStates.getOrPut(this) { SignInState(seed) } }

object SignInRoutes {

    /** Seconds until a new code may be sent, and until a code expires. */
    const val NEXT_SENDING_SECONDS = 60
    const val CODE_EXPIRE_SECONDS = 300

    /** Wrong codes allowed before the confirmation token is spent. */
    const val MAX_ATTEMPTS = 5

    /** Where the app's web screen catches the ESIA page's answer (EsiaAuthViewModel.AuthFinishedScreen). */
    const val ESIA_FINISH = "https://app.example/auth-finished"

    fun register(stub: BackendStub) {
        stub.route("GET", "/api/auth/v3/auth/CountryPhoneData") { Reply.json(stub.state.signIn.countries()) }

        // The phone (with its country code) comes in a header; the code goes out through the log.
        stub.route("POST", "/api/auth/v4/auth/sms") { call ->
            val phone = call.headers["phonenumber"]?.filter(Char::isDigit).orEmpty()
            val state = stub.state.signIn
            // A number is complete when it is a listed country's code and as many digits as its template holds.
            val complete = state.countries().map { it.asJsonObject }.any {
                val code = it["phoneCode"].asString.filter(Char::isDigit)
                phone.startsWith(code) && phone.length == code.length + it["mobilePhoneTemplate"].asString.count(Char::isDigit)
            }
            if (!complete) throw StubError(400, "Введите номер телефона")
            val now = ZonedDateTime.now()
            state.smsCodes.values.firstOrNull { it.phone == phone && it.nextSending.isAfter(now) }?.let {
                throw StubError(429, "Повторная отправка кода будет доступна позже")
            }
            state.smsCodes.values.removeIf { it.phone == phone }
            val token = UUID.randomUUID().toString()
            val sms = SmsCode(
                phone = phone,
                code = "%04d".format(Random.nextInt(10000)),
                expires = now.plusSeconds(CODE_EXPIRE_SECONDS.toLong()),
                nextSending = now.plusSeconds(NEXT_SENDING_SECONDS.toLong()),
            )
            state.smsCodes[token] = sms
            stub.log("SMS to +$phone: code ${sms.code}")
            Reply.json(
                mapOf(
                    "confirmationToken" to token,
                    "codeExpireTime" to sms.expires.toString(),
                    "codeExpireTimeSeconds" to CODE_EXPIRE_SECONDS.toString(),
                    "earliestTimeNextSending" to sms.nextSending.toString(),
                    "earliestTimeNextSendingSeconds" to NEXT_SENDING_SECONDS,
                    "smsAttempts" to MAX_ATTEMPTS,
                    "newUser" to !state.isKnown(phone),
                )
            )
        }

        // A wrong code is 409 (the app's "wrong code"); too many, or an expired code, spend the token.
        stub.route("POST", "/api/auth/v4/auth/sms/{token}") { call ->
            val state = stub.state.signIn
            val sms = state.smsCodes[call.params["token"]] ?: throw StubError(404, "Код устарел, запросите новый")
            if (sms.expires.isBefore(ZonedDateTime.now())) {
                state.smsCodes.remove(call.params["token"])
                throw StubError(410, "Код устарел, запросите новый")
            }
            if (call.query["confirmationCode"] != sms.code) {
                if (++sms.attempts >= MAX_ATTEMPTS) state.smsCodes.remove(call.params["token"])
                throw StubError(409, "Неверный код")
            }
            state.smsCodes.remove(call.params["token"])
            Reply.json(stub.state.openSession(state.userFor(sms.phone), guest = false))
        }

        stub.route("GET", "/api/auth/v4/esia-auth-url") { _ ->
            val id = UUID.randomUUID().toString()
            val state = UUID.randomUUID().toString()
            stub.state.signIn.esiaStates[id] = state
            Reply.json(mapOf("esiaAuthId" to id, "esiaUrl" to "${stub.baseUrl}esia/login?esiaAuthId=$id&state=$state"))
        }

        // The stand-in's sign-in page: a phone field, then a page whose link hands the code back.
        // The page sent with a phone (as ./run's `web {url}&phone=…` does) signs in at once.
        stub.route("GET", "/esia/login") { call ->
            if (call.query.containsKey("phone")) return@route confirm(stub, call)
            val id = call.query["esiaAuthId"].orEmpty()
            val state = stub.state.signIn.esiaStates[id] ?: throw StubError(404, "Unknown sign-in")
            Reply(200, page("""
                <form action="/esia/confirm" method="get">
                <input type="hidden" name="esiaAuthId" value="$id"><input type="hidden" name="state" value="$state">
                <label>Телефон <input name="phone" type="tel"></label><button type="submit">Войти</button>
                </form><p><a href="$ESIA_FINISH?error=access_denied&amp;error_description=cancelled&amp;state=$state">Отмена</a></p>
            """), "text/html; charset=utf-8")
        }
        stub.route("GET", "/esia/confirm") { call -> confirm(stub, call) }
        stub.route("POST", "/api/auth/v4/esia-auth") { call ->
            val body = call.json()
            val id = body.get("esiaAuthId")?.asString.orEmpty()
            val state = stub.state.signIn
            val (code, phone) = state.esiaCodes[id] ?: throw StubError(400, "Вход не завершён")
            if (body.get("code")?.asString != code || body.get("state")?.asString != state.esiaStates[id]) {
                throw StubError(400, "Вход не подтверждён")
            }
            state.esiaCodes.remove(id)
            state.esiaStates.remove(id)
            Reply.json(stub.state.openSession(state.userFor(phone), guest = false))
        }

        // Only a code a test registered gives a subscription, and to one user only.
        stub.route("POST", "/api/subscriptions/v2/businessSubscriptions/subscriptionfromcode") { call ->
            val user = call.user()
            if (user.guest) throw StubError(401, "Unauthorized")
            val body = call.json()
            // The request names the code "code" (or "customerId", the name the your-data screen passes it under).
            val given = (body.get("code") ?: body.get("customerId"))?.asString.orEmpty()
            val code = stub.state.signIn.accessCodes[given] ?: throw StubError(404, "Код доступа не найден")
            synchronized(code) {
                if (code.redeemedBy != null && code.redeemedBy != user.userId) throw StubError(409, "Код уже использован")
                code.redeemedBy = user.userId
                code.customer = body
            }
            stub.log("access code $given -> ${code.product} for ${user.userId}")
            Reply(200)
        }

        stub.route("PUT", "/api/auth/v1/pushnotificationtoken") { call ->
            val token = call.query["pushNotificationToken"]?.takeIf { it.isNotEmpty() }
                ?: throw StubError(400, "pushNotificationToken is required")
            stub.state.signIn.pushTokens.getOrPut(call.user().userId) { ConcurrentHashMap.newKeySet() } += token
            Reply(200)
        }
        stub.route("POST", "/api/v1/public/mobile/push-token") { call ->
            val token = call.json().get("pushToken")?.asString?.takeIf { it.isNotEmpty() }
                ?: throw StubError(400, "pushToken is required")
            stub.state.signIn.publicPushTokens += token
            Reply(200)
        }
    }

    private fun confirm(stub: BackendStub, call: Call): Reply {
        val id = call.query["esiaAuthId"].orEmpty()
        val state = stub.state.signIn.esiaStates[id]
        if (state == null || state != call.query["state"]) throw StubError(404, "Unknown sign-in")
        val phone = call.query["phone"]?.filter(Char::isDigit).orEmpty()
        if (phone.length < 6) throw StubError(400, "Введите номер телефона")
        val code = UUID.randomUUID().toString()
        stub.state.signIn.esiaCodes[id] = code to phone
        val back = "$ESIA_FINISH?code=$code&amp;state=$state"
        return Reply(200, page("""<meta http-equiv="refresh" content="0; url=$back"><a href="$back">Вернуться в приложение</a>"""),
            "text/html; charset=utf-8")
    }

    private fun page(body: String) =
        "<!doctype html><html><head><meta charset=\"utf-8\"><title>Вход через ЕСИА (стенд)</title></head><body>$body</body></html>"
}
