// Home and main-dashboard routes of the backend stand-in (see BackendStub.kt): the main screen's
// banner, advice line and proposals, the in-store flag, the notifications list and the push token.
package stub.server

import com.google.gson.JsonObject
import java.time.ZonedDateTime
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** A notification of one user; [isNew] until the user reads it. */
class StubNotification(
    val id: Int,
    val title: String,
    val text: String,
    val createAt: String,
    val iconUrl: String? = null,
    @Volatile var isNew: Boolean = true,
)

/**
 * A proposal on the main screen; [used] once the user has acted on it (PATCH). Its action is a
 * [deeplink] to follow ("Deeplink") or a [permission] to ask for ("Permission": "Enabled"/"Disabled").
 */
class StubProposal(
    val id: String,
    val title: String,
    @Volatile var used: Boolean = false,
    val actionType: String? = null,
    val deeplink: String? = null,
    val permission: String? = null,
)

/** The main screen's banner: a web page behind an image. */
class StubBanner(val imageId: String, val link: String, val type: String = "WEB_VIEW")

/**
 * Home state of the stand-in, per user id; a user's notifications start with those of data.json's
 * "users" entry of that id. A test's own call may add to it.
 */
class HomeState(private val seed: JsonObject) {
    private val nextId = AtomicInteger(1)

    val notifications = ConcurrentHashMap<String, MutableList<StubNotification>>()
    val proposals = ConcurrentHashMap<String, MutableList<StubProposal>>()
    val banners = ConcurrentHashMap<String, StubBanner>()
    val inStore = ConcurrentHashMap<String, Boolean>()

    /** The advice line, for users with events and for those still to start (see the app's advice). */
    @Volatile
    var advice: String = ""

    /** Adds a notification for [userId], newest first, and returns it. */
    fun notify(userId: String, title: String, text: String): StubNotification {
        val item = StubNotification(nextId.getAndIncrement(), title, text, ZonedDateTime.now().toString())
        notificationsOf(userId).add(0, item)
        return item
    }

    fun notificationsOf(userId: String): MutableList<StubNotification> = notifications.getOrPut(userId) {
        val seeded = seed.seededUser(userId)?.getAsJsonArray("notifications")?.map { it.asJsonObject }.orEmpty()
        Collections.synchronizedList(seeded.map {
            StubNotification(nextId.getAndIncrement(), it.get("title").asString, it.get("text").asString, ZonedDateTime.now().toString())
        }.toMutableList())
    }

    fun proposalsOf(userId: String): MutableList<StubProposal> =
        proposals.getOrPut(userId) { Collections.synchronizedList(mutableListOf()) }

    /** Marks the given notifications of [userId] read, or all of them; returns how many stay new. */
    fun markRead(userId: String, ids: Collection<Int>, all: Boolean): Int {
        val items = notificationsOf(userId)
        synchronized(items) {
            items.filter { all || it.id in ids }.forEach { it.isNew = false }
            return items.count { it.isNew }
        }
    }
}

private val homeStates: MutableMap<BackendStub, HomeState> = Collections.synchronizedMap(WeakHashMap())

/** The stand-in's home state. */
val BackendStub.home: HomeState get() = homeStates.getOrPut(this) { HomeState(state.seed) }

object HomeRoutes {

    fun register(stub: BackendStub) {
        val home = stub.home

        // The banner of the user's main screen; null when there is none.
        stub.route("GET", "/api/mobileapigateway/v1/Subscriptions/BannerOnMainScreen") { call ->
            val banner = home.banners[call.user().userId]
            Reply.json(banner?.let { mapOf("type" to it.type, "imageId" to it.imageId, "link" to it.link) })
        }

        stub.route("GET", "/webview/api/v1/advice") { call ->
            call.user()
            Reply.json(mapOf("text" to home.advice))
        }

        // Proposals the user has not acted on yet.
        stub.route("GET", "/api/proposals/v1/Proposal") { call ->
            val items = home.proposalsOf(call.user().userId)
            val open = synchronized(items) { items.filter { !it.used } }
            Reply.json(
                open.map {
                    mapOf(
                        "id" to it.id, "title" to it.title, "actionType" to it.actionType,
                        "deeplink" to it.deeplink, "permission" to it.permission,
                    )
                }
            )
        }
        stub.route("PATCH", "/api/proposals/v1/Proposal/{proposalId}") { call ->
            val proposal = home.proposalsOf(call.user().userId).firstOrNull { it.id == call.params["proposalId"] }
                ?: throw StubError(404, "Proposal not found")
            proposal.used = true
            Reply(200)
        }

        stub.route("POST", "/api/rencms/v1/instore") { call ->
            Reply.json(mapOf("inStore" to (home.inStore[call.user().userId] ?: false)))
        }

        // Pages are numbered from 1; a page is [count] items from (page - 1) * count, newest first.
        stub.route("GET", "/api/v1/public/mobile/notification/list") { call ->
            val user = call.user()
            if (user.guest) throw StubError(401, "Sign in to see notifications")
            val count = call.query["count"]?.toIntOrNull()?.takeIf { it > 0 }
                ?: throw StubError(400, "count is required")
            val page = call.query["page"]?.toIntOrNull()?.takeIf { it > 0 } ?: 1
            val items = home.notificationsOf(user.userId)
            val all = synchronized(items) { items.toList() }
            val pageItems = all.drop((page - 1) * count).take(count)
            Reply.json(
                mapOf(
                    "data" to mapOf(
                        "page" to page,
                        "pageCount" to (all.size + count - 1) / count,
                        "itemCount" to all.size,
                        "itemNewCount" to all.count { it.isNew },
                        "itemList" to pageItems.map {
                            mapOf(
                                "id" to it.id, "iconURL" to it.iconUrl, "title" to it.title,
                                "text" to it.text, "createAt" to it.createAt, "isNew" to it.isNew,
                            )
                        },
                    ),
                    // The app counts a page as answered only with error code 0.
                    "error" to mapOf("code" to 0, "message" to ""),
                )
            )
        }
        // Marks the listed notifications read, or all of them with "all": true.
        stub.route("POST", "/api/v1/public/mobile/notification/read") { call ->
            val user = call.user()
            if (user.guest) throw StubError(401, "Sign in to see notifications")
            val body = call.json()
            val all = body.get("all")?.takeIf { !it.isJsonNull }?.asBoolean ?: false
            val ids = body.get("itemIdList")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asInt }.orEmpty()
            if (!all && ids.isEmpty()) throw StubError(400, "itemIdList or all is required")
            Reply.json(
                mapOf(
                    "itemNewCount" to home.markRead(user.userId, ids, all),
                    // The app takes the marking as done only with error code 0.
                    "error" to mapOf("code" to 0, "message" to ""),
                )
            )
        }
    }
}
