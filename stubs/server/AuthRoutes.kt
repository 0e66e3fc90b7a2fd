// Sign-in and session routes of the backend stand-in (see BackendStub.kt).
package stub.server

import java.util.UUID

object AuthRoutes {

    fun register(stub: BackendStub) {
        // A guest session per installation: the same device gets the same guest user back.
        stub.route("POST", "/api/auth/v4/auth/clientguest") { call ->
            val body = call.json()
            val installation = body.get("installationGuid")?.asString ?: body.get("deviceId")?.asString
                ?: throw StubError(400, "installationGuid is required")
            val userId = UUID.nameUUIDFromBytes("guest:$installation".toByteArray()).toString()
            Reply.json(stub.state.openSession(userId, guest = true))
        }
        // The refresh token is a query parameter; an unknown or used one is refused.
        stub.route("POST", "/api/auth/v1/auth/token/refresh") { call ->
            val session = stub.state.refreshTokens.remove(call.query["refreshToken"])
                ?: throw StubError(401, "Invalid refresh token")
            Reply.json(stub.state.openSession(session.userId, session.guest))
        }
    }
}
