// State of the backend stand-in (see BackendStub.kt): seeded from data.json, changed by the app's calls.
package stub.server

import com.google.gson.JsonObject
import java.time.ZonedDateTime
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class Session(val userId: String, val guest: Boolean, val refreshToken: String)

/** data.json's "users" entry of the user [id], if the seed has one. */
fun JsonObject.seededUser(id: String): JsonObject? =
    getAsJsonArray("users")?.map { it.asJsonObject }?.firstOrNull { it.get("id")?.asString == id }

/** A copy of the seeded user's [name] list, to change as the backend's state; empty if the seed has none. */
fun JsonObject.seededList(userId: String, name: String): MutableList<JsonObject> =
    seededUser(userId)?.getAsJsonArray(name)?.map { it.asJsonObject.deepCopy() }?.toMutableList() ?: mutableListOf()

class StubState(val seed: JsonObject) {

    /** Access token -> session. */
    val sessions = ConcurrentHashMap<String, Session>()

    /** Refresh token -> the session it renews. */
    val refreshTokens = ConcurrentHashMap<String, Session>()

    /** Opens a session for [userId] and returns the app's token response fields. */
    fun openSession(userId: String, guest: Boolean): Map<String, String> {
        sessions.values.removeIf { it.userId == userId }
        refreshTokens.values.removeIf { it.userId == userId }
        val access = UUID.randomUUID().toString()
        val session = Session(userId, guest, UUID.randomUUID().toString())
        sessions[access] = session
        refreshTokens[session.refreshToken] = session
        val now = ZonedDateTime.now()
        return mapOf(
            "accessToken" to access,
            "accessExpireTime" to now.plusHours(1).toString(),
            "refreshToken" to session.refreshToken,
            "refreshExpireTime" to now.plusDays(30).toString(),
            "userId" to userId,
        )
    }
}
