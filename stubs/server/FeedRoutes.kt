// Feed routes of the backend stand-in (see BackendStub.kt): the main screen's events (the app's
// MainEventResponse list: title, activityDate, type, externalId and the entry's data). A user's
// events are the feed entries other routes or a test add (consultations, doctor calls, assisting)
// and the user's active drug courses with an intake still to come (see PillsRoutes.kt).
package stub.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.ZonedDateTime
import java.util.Collections
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * One feed entry: [type] is the app's EventIcon name (TELEMED, DOCTORCALL, ASSISTING_…), [data] the
 * entry's payload as that type's response (FeedEntryTelemedResponse, FeedEntryDoctorCallResponse,
 * AssistingMainEventResponse).
 */
class StubFeedEntry(
    val externalId: String,
    val type: String,
    val title: String,
    val activityDate: ZonedDateTime?,
    val data: JsonObject?,
)

/** User id -> that user's feed entries, in the order they were added. */
class FeedState {
    private val entries = ConcurrentHashMap<String, MutableList<StubFeedEntry>>()

    fun of(userId: String): MutableList<StubFeedEntry> =
        entries.getOrPut(userId) { Collections.synchronizedList(mutableListOf()) }

    /** Adds an entry for [userId] and returns it; [externalId] is the consultation, call or event id. */
    fun add(
        userId: String,
        type: String,
        title: String,
        activityDate: ZonedDateTime?,
        data: JsonObject?,
        externalId: String = UUID.randomUUID().toString(),
    ): StubFeedEntry = StubFeedEntry(externalId, type, title, activityDate, data).also { of(userId).add(it) }

    /** Drops the entry [externalId] of [userId] (a consultation or call that ended); true if it was there. */
    fun remove(userId: String, externalId: String): Boolean = of(userId).removeIf { it.externalId == externalId }
}

private val feedStates = WeakHashMap<StubState, FeedState>()

val StubState.feed: FeedState
    get() = synchronized(feedStates) { feedStates.getOrPut(this) { FeedState() } }

object FeedRoutes {
    const val MAIN_EVENTS = "/api/mobileapigateway/v1/MainEvents"

    fun register(stub: BackendStub) {
        // The user's events, soonest first; events without a date last.
        stub.route("GET", MAIN_EVENTS) { call ->
            val userId = call.user().userId
            val now = ZonedDateTime.now()
            val entries = stub.state.feed.of(userId).let { synchronized(it) { it.toList() } }
            val courses = stub.state.pills.of(userId).values.let { synchronized(it) { it.toList() } }
                .filter { it.status == "Active" }
                .mapNotNull { course ->
                    val next = course.events.filter { it.status == "New" && it.time.isAfter(now) }.minByOrNull { it.time }
                        ?: return@mapNotNull null
                    StubFeedEntry(
                        externalId = course.id,
                        type = "DRUGSCOURSE",
                        title = course.request.get("name")?.asString.orEmpty(),
                        activityDate = next.time,
                        data = course.toJson(null),
                    )
                }
            val events = (entries + courses).sortedWith(compareBy(nullsLast()) { it.activityDate })
            Reply.json(JsonArray().apply { events.forEach { add(eventJson(it)) } })
        }
    }

    private fun eventJson(entry: StubFeedEntry) = JsonObject().apply {
        addProperty("title", entry.title)
        entry.activityDate?.let { addProperty("activityDate", it.format(DrugCourseRecord.ISO)) }
        addProperty("type", entry.type)
        addProperty("externalId", entry.externalId)
        entry.data?.let { add("data", it) }
    }
}
