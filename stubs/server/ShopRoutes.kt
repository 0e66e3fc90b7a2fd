// Shop routes of the backend stand-in (see BackendStub.kt): the one-time code the shop's web pages
// sign the user in with.
package stub.server

import java.util.Collections
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

/** Shop state of the stand-in: the one-time codes issued and not yet redeemed, to their user ids. */
class ShopState {
    val oneTimeCodes = ConcurrentHashMap<String, String>()

    /** A new code for [userId]; each request gets its own. */
    fun issueCode(userId: String): String {
        val code = UUID.randomUUID().toString()
        oneTimeCodes[code] = userId
        return code
    }
}

private val shopStates: MutableMap<BackendStub, ShopState> = Collections.synchronizedMap(WeakHashMap())

/** The stand-in's shop state. */
val BackendStub.shop: ShopState get() = shopStates.getOrPut(this) { ShopState() }

object ShopRoutes {

    fun register(stub: BackendStub) {
        val shop = stub.shop

        // Only a signed-in user gets a code; a guest is refused.
        stub.route("POST", "/api/MobileApiGateway/v1/auth/OneTimeCode") { call ->
            val user = call.user()
            if (user.guest) throw StubError(401, "Unauthorized")
            Reply.json(mapOf("code" to shop.issueCode(user.userId)))
        }
    }
}
