// PIN routes of the backend stand-in (see BackendStub.kt): the signed-in user sets the hash of a PIN,
// and a stored session is unlocked by its refresh token and that hash.
package stub.server

import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

/** The PIN part of a backend's state. */
class PinState {
    /** User id -> the PIN hash the app set. */
    val pinHashes = ConcurrentHashMap<String, String>()

    /** User id -> wrong PINs since the last right one. */
    val attempts = ConcurrentHashMap<String, Int>()
}

private val pinStates = WeakHashMap<StubState, PinState>()

/** The PIN state of this backend. */
val StubState.pins: PinState get() = synchronized(pinStates) { pinStates.getOrPut(this) { PinState() } }

object PinRoutes {

    /** Wrong PINs in a row after which the session ends (MaxNumberAttempts). */
    const val MAX_ATTEMPTS = 5

    fun register(stub: BackendStub) {
        val pinHashes = stub.state.pins.pinHashes
        val attempts = stub.state.pins.attempts
        // The app derives the hash on the device (salted), so only the hash is stored.
        stub.route("POST", "/api/auth/v3/auth/pin") { call ->
            val user = call.user()
            if (user.guest) throw StubError(403, "A guest can't set a PIN")
            val hash = call.json().get("pinHash")?.asString?.takeIf { it.isNotEmpty() }
                ?: throw StubError(400, "pinHash is required")
            pinHashes[user.userId] = hash
            attempts.remove(user.userId)
            Reply(200)
        }
        // The token is the stored session's refresh token; the right hash renews the session.
        stub.route("POST", "/api/auth/v3/auth/pin/check") { call ->
            val body = call.json()
            val session = stub.state.refreshTokens[body.get("token")?.asString]
                ?: return@route error(401, "InvalidRefreshToken", "The session has ended")
            val stored = pinHashes[session.userId]
                ?: return@route error(404, "PinCodeNotFound", "No PIN is set")
            if (body.get("pinHash")?.asString != stored) {
                val wrong = attempts.merge(session.userId, 1, Int::plus)!!
                if (wrong >= MAX_ATTEMPTS) {
                    // Too many wrong PINs: the session and its PIN are dropped, the user signs in again.
                    stub.state.refreshTokens.remove(session.refreshToken)
                    stub.state.sessions.values.removeIf { it.userId == session.userId }
                    pinHashes.remove(session.userId)
                    attempts.remove(session.userId)
                    return@route error(400, "MaxNumberAttempts", "Too many wrong PINs")
                }
                return@route error(400, "InvalidPinCode", "Wrong PIN, ${MAX_ATTEMPTS - wrong} attempts left")
            }
            attempts.remove(session.userId)
            Reply.json(stub.state.openSession(session.userId, session.guest))
        }
    }

    private fun error(status: Int, code: String, description: String) =
        Reply.json(mapOf("error" to mapOf("code" to code, "description" to description)), status)
}
