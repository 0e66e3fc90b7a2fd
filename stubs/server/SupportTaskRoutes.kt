// Support task routes of the backend stand-in (see BackendStub.kt), registered with the support
// chat's routes (SupportChatRoutes.kt): the routing of a user's support chat to an operators'
// queue. Opening the support chat asks its routing survey (GET MobileApiGateway/v1/UserChat/
// Routing/{chatId}: the event and one option per queue); the answer (POST .../Routing with the
// event and the chosen queue) puts the user in that queue and ends the survey. supporttask's
// has-active-tasks is whether the user waits in a queue, Queue/{queueId}/position/me the user's
// place there (1 for the first), show-duty whether operators are on duty. The queues are data.json's
// "supportQueues"; a test may set its own.
package stub.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Collections
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

/** An operators' queue: its users, first come first. */
class SupportQueue(val id: String, val name: String) {
    val waiting: MutableList<String> = Collections.synchronizedList(mutableListOf())
}

/** A routing survey asked in [chatId]. */
class RoutingEvent(val eventId: String, val chatId: String, val userId: String)

class SupportTaskState {
    /** The operators' queues a chat can be routed to, in the survey's order. */
    val queues = ConcurrentHashMap<String, SupportQueue>()

    var onDuty = true

    /** Chat id -> the routing survey open in it. */
    val routing = ConcurrentHashMap<String, RoutingEvent>()

    /** Chats routed already (their survey is not asked again). */
    val routed: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())

    /** The survey of [chatId] (the user's support chat), asked once until answered. */
    fun survey(chatId: String, userId: String): RoutingEvent? {
        if (chatId in routed) return null
        return routing.getOrPut(chatId) { RoutingEvent(UUID.randomUUID().toString(), chatId, userId) }
    }

    fun queueOf(userId: String): SupportQueue? = queues.values.firstOrNull { userId in it.waiting }
}

private val supportTaskStates = WeakHashMap<StubState, SupportTaskState>()

val StubState.supportTask: SupportTaskState
    get() = synchronized(supportTaskStates) { supportTaskStates.getOrPut(this) { SupportTaskState() } }

object SupportTaskRoutes {
    private const val ROUTING = "/api/MobileApiGateway/v1/UserChat/Routing"

    fun register(stub: BackendStub) {
        val tasks = stub.state.supportTask
        val support = stub.state.supportChat
        stub.state.seed.getAsJsonArray("supportQueues")?.map { it.asJsonObject }?.forEach {
            tasks.queues.putIfAbsent(it.get("id").asString, SupportQueue(it.get("id").asString, it.get("name").asString))
        }

        stub.route("GET", "$ROUTING/{chatId}") { call ->
            val userId = call.user().userId
            val chatId = call.params.getValue("chatId")
            val info = support.infos[chatId] ?: throw StubError(404, "No such chat")
            if (info.owner != userId) throw StubError(403, "Not your chat")
            val event = tasks.survey(chatId, userId) ?: throw StubError(404, "No routing survey")
            Reply.json(JsonObject().apply {
                addProperty("eventId", event.eventId)
                addProperty("code", "Routing")
                add("options", JsonArray().apply {
                    tasks.queues.values.sortedBy { it.name }.forEach { queue ->
                        add(JsonObject().apply {
                            addProperty("value", queue.id)
                            addProperty("label", queue.name)
                        })
                    }
                })
            })
        }

        stub.route("POST", ROUTING) { call ->
            val userId = call.user().userId
            val body = call.json()
            val eventId = body.get("eventId")?.takeUnless { it.isJsonNull }?.asString
            val event = tasks.routing.values.firstOrNull { it.eventId == eventId && it.userId == userId }
                ?: throw StubError(404, "No such routing survey")
            val queue = tasks.queues[body.get("optionsId")?.takeUnless { it.isJsonNull }?.asString]
                ?: throw StubError(400, "No such option")
            tasks.routing.remove(event.chatId)
            tasks.routed += event.chatId
            tasks.queues.values.forEach { it.waiting.remove(userId) }
            queue.waiting += userId
            stub.log("support: $userId routed to ${queue.name}")
            Reply(200, "")
        }

        stub.route("GET", "/api/supporttask/v3/Issue/show-duty") { call ->
            call.user()
            Reply.json(mapOf("showDuty" to tasks.onDuty))
        }

        stub.route("GET", "/api/supporttask/v3/Issue/client/has-active-tasks") { call ->
            Reply.json(tasks.queueOf(call.user().userId) != null)
        }

        stub.route("GET", "/api/supporttask/v1/Queue/{queueId}/position/me") { call ->
            val userId = call.user().userId
            val queue = tasks.queues[call.params["queueId"]] ?: throw StubError(404, "No such queue")
            val waiting = synchronized(queue.waiting) { queue.waiting.toList() }
            if (userId !in waiting) throw StubError(404, "Not in this queue")
            Reply.json(mapOf("queueName" to queue.name, "totalCount" to waiting.size, "position" to waiting.indexOf(userId) + 1))
        }
    }
}
