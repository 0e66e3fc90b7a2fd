// Account settings routes of the backend stand-in (see BackendStub.kt): whether each user receives
// push notifications, kept per user in memory (the profile itself is in MoreRoutes).
package stub.server

import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

private val pushSettings = WeakHashMap<StubState, ConcurrentHashMap<String, Boolean>>()

/** Whether push notifications are on, by user id, as each user last set it. */
val StubState.pushActive: ConcurrentHashMap<String, Boolean>
    get() = synchronized(pushSettings) { pushSettings.getOrPut(this) { ConcurrentHashMap() } }

object AccountRoutes {

    fun register(stub: BackendStub) {
        // Sets the flag the body sends and answers with the settings as they now are.
        stub.route("PATCH", "/api/account/v1/settings") { call ->
            val userId = call.user().userId
            val pushActive = call.json().get("pushActive")?.takeIf { it.isJsonPrimitive }?.asBoolean
                ?: throw StubError(400, "pushActive is required")
            stub.state.pushActive[userId] = pushActive
            Reply.json(mapOf("pushActive" to pushActive))
        }
    }
}
