// Sign-in and session routes of the backend stand-in (see BackendStub.kt). The booking SDK's web
// view session: the app trades its refresh token for a one-time one (MobileApiGateway's
// NewSession), which the SDK's web view gateway trades for a session of its own.
package stub.server

import java.util.UUID

object AuthRoutes {
    /** One-time web view refresh token -> its user. */
    private val webViewTokens = java.util.concurrent.ConcurrentHashMap<String, String>()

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
        stub.route("POST", "/api/MobileApiGateway/v1/Auth/Token/NewSession") { call ->
            val session = stub.state.refreshTokens[call.json().get("refreshToken")?.asString]
                ?: throw StubError(401, "Invalid refresh token")
            val webViewToken = UUID.randomUUID().toString()
            webViewTokens[webViewToken] = session.userId
            Reply.json(mapOf("refreshToken" to webViewToken))
        }
        stub.route("POST", "/api/webviewapigateway/v1/Auth/WebView/Token/NewSession") { call ->
            val userId = webViewTokens.remove(call.json().get("refreshToken")?.asString)
                ?: throw StubError(401, "Invalid refresh token")
            Reply.json(mapOf("accessToken" to UUID.randomUUID().toString(), "refreshToken" to UUID.randomUUID().toString(), "userId" to userId))
        }
    }
}
