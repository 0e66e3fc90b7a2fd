// Medical card routes of the backend stand-in (see BackendStub.kt): each user's complaints (assisting
// requests), kept in memory. The app's AssistingApi path is relative to its base URL.
package stub.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.ZonedDateTime
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

/** User id -> that user's complaints, oldest first, as the app reads them (doctor and data). */
class EmcState(seed: JsonObject) {
    private val complaints = ConcurrentHashMap<String, MutableList<JsonObject>>()

    init {
        // data.json may give users complaints: "complaints": {"<userId>": [{doctor, data}, …]}
        seed.getAsJsonObject("complaints")?.entrySet()?.forEach { (userId, list) ->
            complaintsOf(userId).addAll(list.asJsonArray.map { it.asJsonObject })
        }
    }

    fun complaintsOf(userId: String): MutableList<JsonObject> =
        complaints.getOrPut(userId) { java.util.Collections.synchronizedList(mutableListOf()) }

    /** Files a complaint for [userId] about [doctor] (name, specialty, clinic, city, photo); its id. */
    fun addComplaint(userId: String, reason: String, doctor: JsonObject? = null, status: String = "New"): String {
        val id = UUID.randomUUID().toString()
        complaintsOf(userId) += JsonObject().apply {
            add("doctor", doctor)
            add("data", JsonObject().apply {
                addProperty("assistingId", id)
                addProperty("reason", reason)
                addProperty("status", status)
                addProperty("creationDate", ZonedDateTime.now().toString())
            })
        }
        return id
    }
}

private val emcStates = WeakHashMap<StubState, EmcState>()

val StubState.emc: EmcState
    get() = synchronized(emcStates) { emcStates.getOrPut(this) { EmcState(seed) } }

object EmcRoutes {
    fun register(stub: BackendStub) {
        // The complaints tab: the signed-in user's complaints, newest first.
        stub.route("GET", "/api/MobileApiGateway/v1/Assisting") { call ->
            val list = stub.state.emc.complaintsOf(call.user().userId)
            val newestFirst = synchronized(list) { list.toList() }.sortedByDescending {
                it.getAsJsonObject("data")?.get("creationDate")?.takeUnless { d -> d.isJsonNull }?.asString
                    ?.let(ZonedDateTime::parse)
            }
            Reply.json(JsonArray().apply { newestFirst.forEach(::add) })
        }
    }
}
