// Home doctor call routes of the backend stand-in (see BackendStub.kt): the call's terms from
// data.json's "doctorCall", and each user's calls, kept in memory. A call on a policy needs one of
// the user's subscriptions with that policy; a new call starts as New and only the user's
// cancellation moves it on here.
package stub.server

import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.time.ZonedDateTime
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** Each user's home doctor calls, by user id, as the app reads them. */
class DoctorCallState {
    val calls = ConcurrentHashMap<String, MutableList<JsonObject>>()

    fun of(userId: String): MutableList<JsonObject> = calls.getOrPut(userId) { CopyOnWriteArrayList() }
}

private val doctorCallStates = WeakHashMap<StubState, DoctorCallState>()

/** The doctor call part of the backend's state. */
val StubState.doctorCalls: DoctorCallState
    get() = synchronized(doctorCallStates) { doctorCallStates.getOrPut(this) { DoctorCallState() } }

/** The statuses of a call that is still open. */
private val openStatuses = setOf("New", "Registered", "InProgress", "Confirmed")

object DoctorCallRoutes {

    fun register(stub: BackendStub) {
        stub.route("GET", "/api/doctorcall/v2/doctorcall/description") { call ->
            call.user()
            Reply.json(stub.state.seed.getAsJsonObject("doctorCall"))
        }

        stub.route("POST", "/api/doctorcall/v3/doctorcall/createbyuser") { call ->
            val session = call.user()
            val account = stub.state.more.of(session)
            val body = call.json()
            val policyId = body.get("policyId")?.takeUnless { it.isJsonNull }?.asString
            if (policyId != null && account.subscriptions.none { it.get("policyInfoId")?.asString == policyId }) {
                throw StubError(400, "No such policy")
            }
            val terms = stub.state.seed.getAsJsonObject("doctorCall")
            val address = account.account.get("address")?.takeUnless { it.isJsonNull }?.asString
            val created = JsonObject().apply {
                addProperty("activityId", UUID.randomUUID().toString())
                add("doctorSpeciality", JsonObject().apply {
                    addProperty("id", "therapist")
                    addProperty("name", terms.get("specialty").asString)
                    addProperty("availableForInterview", false)
                })
                add("address", address?.let { JsonObject().apply { addProperty("snapshot", it) } } ?: JsonNull.INSTANCE)
                addProperty("status", "New")
                addProperty("creationDate", ZonedDateTime.now().toString())
                add("comment", JsonNull.INSTANCE)
                add("reason", JsonNull.INSTANCE)
                add("rate", JsonNull.INSTANCE)
                addProperty("paid", body.get("pndType")?.asBoolean ?: false)
                addProperty("policyId", policyId)
            }
            stub.state.doctorCalls.of(session.userId) += created
            Reply.json(created)
        }

        // status "Active" gives the open calls; another status, the calls in it; none, all.
        stub.route("GET", "/api/doctorcall/v2/doctorcall/user") { call ->
            val calls = stub.state.doctorCalls.of(call.user().userId)
            val status = call.query["status"]
            val items = calls.filter {
                val current = it.get("status").asString
                status == null || current == status || (status == "Active" && current in openStatuses)
            }
            Reply.json(JsonObject().apply {
                add("items", JsonArray().apply { items.forEach(::add) })
                addProperty("pageIndex", 0)
            })
        }

        stub.route("GET", "/api/doctorcall/v1/doctorcall/by-activityId/{activityId}") { call ->
            Reply.json(find(stub, call))
        }

        // Only an open call can be cancelled by the user.
        stub.route("PATCH", "/api/doctorcall/v1/doctorcall/{activityId}") { call ->
            val found = find(stub, call)
            val status = call.json().get("status")?.asString
            if (status != "CanceledByClient") throw StubError(400, "Unknown status")
            if (found.get("status").asString !in openStatuses) throw StubError(409, "The call is closed")
            found.addProperty("status", status)
            Reply(200)
        }
    }

    private fun find(stub: BackendStub, call: Call): JsonObject =
        stub.state.doctorCalls.of(call.user().userId).firstOrNull { it.get("activityId").asString == call.params["activityId"] }
            ?: throw StubError(404, "No such doctor call")
}
