// More-tab routes of the backend stand-in (see BackendStub.kt): the user's account (profile and
// med card), avatar, legal documents, trial state and subscriptions, kept per user in memory.
package stub.server

import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.time.ZonedDateTime
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

/** One user's More-tab data: the account as the app reads it, the trial and the subscriptions. */
class MoreAccount(
    val account: JsonObject,
    var medCard: JsonObject?,
    /** When the user's trial started, or null if it never did. */
    var trialStart: ZonedDateTime? = null,
    var trialDays: Long = 14,
    /** Each as the app reads it: subscriptionId, subscriptionTypeCode, dateStart, dateEnd, ... */
    val subscriptions: MutableList<JsonObject> = mutableListOf(),
)

/** The More-tab data of each user, by user id; seeded lazily from data.json's "users". */
class MoreState(private val seed: JsonObject) {

    val accounts = ConcurrentHashMap<String, MoreAccount>()

    /** The user's data; a user the seed doesn't know starts with an empty profile. */
    fun of(session: Session): MoreAccount = accounts.getOrPut(session.userId) {
        val seeded = seed.seededUser(session.userId)
        val account = JsonObject().apply {
            addProperty("id", session.userId)
            addProperty("profileType", if (session.guest) "ClientGuest" else "Client")
            seeded?.getAsJsonObject("account")?.entrySet()?.forEach { (k, v) -> add(k, v) }
        }
        MoreAccount(
            account = account,
            medCard = seeded?.getAsJsonObject("medCard"),
            trialStart = seeded?.get("trialStart")?.asString?.let(ZonedDateTime::parse),
            subscriptions = seeded?.getAsJsonArray("subscriptions")
                ?.map { it.asJsonObject.deepCopy() }?.toMutableList() ?: mutableListOf(),
        )
    }

    /** Legal documents ({documentName, url}) from data.json's "legalDocuments". */
    fun legalDocuments(): JsonArray = seed.getAsJsonArray("legalDocuments") ?: JsonArray()
}

private val moreStates = WeakHashMap<StubState, MoreState>()

/** The More-tab part of the backend's state; a test may change it (e.g. add a subscription). */
val StubState.more: MoreState
    get() = synchronized(moreStates) { moreStates.getOrPut(this) { MoreState(seed) } }

object MoreRoutes {

    fun register(stub: BackendStub) {
        stub.route("GET", "/api/MobileApiGateway/v1/Account/me") { call ->
            Reply.json(profile(stub.state.more.of(call.user())))
        }
        // Changes the fields the body sends; a field left out (or null) keeps its value.
        stub.route("PATCH", "/api/MobileApiGateway/v1/Account/me") { call ->
            val user = stub.state.more.of(call.user())
            val body = call.json()
            val account = body.get("dataAccount")?.takeIf { it.isJsonObject }?.asJsonObject
            account?.entrySet()?.forEach { (key, value) ->
                if (key in listOf("firstName", "lastName") && value.isJsonPrimitive && value.asString.isBlank()) {
                    throw StubError(400, "$key must not be empty")
                }
                // An empty birth date is one not given yet.
                if (key == "birthDate" && value.isJsonPrimitive && value.asString.isNotEmpty()) checkBirthDate(value.asString)
            }
            account?.entrySet()?.filter { !it.value.isJsonNull }?.forEach { (key, value) ->
                // The app sends the consent flag as "consent" and reads it back as "agreement".
                user.account.add(if (key == "consent") "agreement" else key, value)
            }
            // The backend numbers the med card's fields; the app sends them by code alone.
        body.get("dataMedcard")?.takeIf { it.isJsonObject }?.let { card ->
            card.asJsonObject.getAsJsonArray("medCardRecordFields")?.forEachIndexed { i, field ->
                if (!field.asJsonObject.has("fieldId")) field.asJsonObject.addProperty("fieldId", i + 1)
            }
            user.medCard = card.asJsonObject
        }
            Reply.json(profile(user))
        }
        stub.route("DELETE", "/api/account/v1/me/avatar") { call ->
            val user = stub.state.more.of(call.user())
            if (user.account.remove("avatarId") == null) throw StubError(404, "No avatar")
            Reply(200)
        }
        // A url naming an agreement document ("doc:terms") points at that document here.
        stub.route("GET", "/api/MobileApiGateway/v1/Documents/Legal") { call ->
            call.user()
            val docs = stub.state.more.legalDocuments().deepCopy()
            docs.map { it.asJsonObject }.forEach { doc ->
                doc.get("url")?.asString?.let { doc.addProperty("url", AgreementState.resolve(stub.baseUrl, it)) }
            }
            Reply.json(docs)
        }
        // The trial runs trialDays from its start. "kostyl" is the app's own name for "the trial
        // is over and no subscription is active", the case the trial-expired screen is for.
        stub.route("GET", "/api/subscriptions/v1/trial/state") { call ->
            val user = stub.state.more.of(call.user())
            val now = ZonedDateTime.now()
            val start = user.trialStart
            val state = when {
                start == null -> "None"
                now.isBefore(start.plusDays(user.trialDays)) -> "Active"
                else -> "Completed"
            }
            val expired = state == "Completed" && user.subscriptions.none { status(it, now) == "Active" }
            Reply.json(JsonObject().apply {
                addProperty("kostyl", expired)
                addProperty("trialState", state)
            })
        }
        // Each subscription's status follows its end date: Active until then, InActive after.
        stub.route("GET", "/api/subscriptions/v2/subscriptions") { call ->
            val user = stub.state.more.of(call.user())
            val now = ZonedDateTime.now()
            val data = JsonArray().apply {
                user.subscriptions.forEach { sub ->
                    add(sub.deepCopy().apply {
                        addProperty("status", status(sub, now))
                        if (!has("services")) add("services", JsonArray())
                    })
                }
            }
            Reply.json(JsonObject().apply { add("data", data) })
        }
    }

    private fun profile(user: MoreAccount): JsonObject = JsonObject().apply {
        add("dataAccount", user.account)
        add("dataMedcard", user.medCard ?: JsonNull.INSTANCE)
    }

    private fun status(sub: JsonObject, now: ZonedDateTime): String {
        val end = sub.get("dateEnd")?.asString?.let(ZonedDateTime::parse)
        return if (end != null && now.isBefore(end)) "Active" else "InActive"
    }

    /** A birth date the app sends (ISO date or date-time) must be a real, past date. */
    private fun checkBirthDate(value: String) {
        val date = runCatching { java.time.LocalDate.parse(value.take(10)) }.getOrNull()
            ?: throw StubError(400, "birthDate is not a date: $value")
        if (date.isAfter(java.time.LocalDate.now())) throw StubError(400, "birthDate is in the future")
    }
}
