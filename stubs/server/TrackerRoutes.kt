// Habit tracker routes of the backend stand-in (see BackendStub.kt): the trackers a user may start
// (data.json's "trackers"), the user's started trackings with their reminder time, duration and
// each day's answer, and the health index after a tracking (the app's TrackingApi). A tracking's
// days run from its start day for its duration; a day can be answered once it has come.
package stub.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.OffsetDateTime
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

/** A started tracking: its reminder [notificationTime] and each answered day's date (as sent) and answer. */
class StubTracking(val id: String, val type: String, val startDate: String, var duration: Int, var notificationTime: String) {
    val marks = linkedMapOf<String, String>()

    /** The tracking's day of [date]; the start day is day 0. */
    fun dayOf(date: String): Long =
        LocalDate.from(OffsetDateTime.parse(date)).toEpochDay() - LocalDate.from(OffsetDateTime.parse(startDate)).toEpochDay()

    fun positives() = marks.values.count { it == "Positive" }
}

/** User id -> that user's trackings by id; an ended one (its result counted) leaves the active ones. */
class TrackerState {
    private val active = ConcurrentHashMap<String, MutableMap<String, StubTracking>>()
    private val ended = ConcurrentHashMap<String, MutableMap<String, StubTracking>>()

    fun of(userId: String): MutableMap<String, StubTracking> = active.getOrPut(userId) { ConcurrentHashMap() }

    fun ended(userId: String): MutableMap<String, StubTracking> = ended.getOrPut(userId) { ConcurrentHashMap() }

    /** Starts a tracking of [type]; one of a type at a time, for 7, 14 or 21 days. */
    fun start(userId: String, type: String, startDate: String, duration: Int, time: String): StubTracking {
        if (duration !in DURATIONS) throw StubError(400, "A tracker runs 7, 14 or 21 days")
        if (of(userId).values.any { it.type == type }) throw StubError(400, "The tracker is already started")
        OffsetDateTime.parse(startDate)
        OffsetDateTime.parse(time)
        return StubTracking(UUID.randomUUID().toString(), type, startDate, duration, time).also { of(userId)[it.id] = it }
    }

    /** Answers the day [date] of [tracking]: a day of the tracking that has come. */
    fun mark(tracking: StubTracking, date: String, answer: String) {
        if (answer != "Positive" && answer != "Negative") throw StubError(400, "Unknown answer")
        val day = tracking.dayOf(date)
        if (day < 0 || day >= tracking.duration) throw StubError(400, "The day is not in the tracking")
        if (LocalDate.from(OffsetDateTime.parse(date)).isAfter(LocalDate.now())) throw StubError(400, "The day has not come yet")
        synchronized(tracking) {
            tracking.marks.keys.firstOrNull { tracking.dayOf(it) == day }?.let(tracking.marks::remove)
            tracking.marks[date] = answer
        }
    }

    companion object {
        val DURATIONS = setOf(7, 14, 21)
    }
}

private val trackerStates = WeakHashMap<StubState, TrackerState>()

val StubState.trackers: TrackerState
    get() = synchronized(trackerStates) { trackerStates.getOrPut(this) { TrackerState() } }

object TrackerRoutes {
    private const val BASE = "/api/healthindex"

    fun register(stub: BackendStub) {
        fun catalog(): List<JsonObject> = stub.state.seed.getAsJsonArray("trackers")?.map { it.asJsonObject }.orEmpty()
        fun tracker(type: String?): JsonObject =
            catalog().firstOrNull { it.get("type").asString == type } ?: throw StubError(404, "Unknown tracker")

        // Started trackings with their marked days, and the trackers not started yet.
        stub.route("GET", "$BASE/v1/trackings/personal") { call ->
            val started = stub.state.trackers.of(call.user().userId).values
            Reply.json(mapOf(
                "createdTrackings" to started.map {
                    val t = tracker(it.type)
                    mapOf("id" to it.id, "iconUrl" to t.get("iconUrl").asString, "type" to it.type, "title" to t.get("title").asString,
                        "state" to if (it.marks.isEmpty()) "created" else "started", "countDayMarked" to it.marks.size, "countDayTotal" to it.duration)
                },
                "allowedTrackings" to catalog().filter { t -> started.none { it.type == t.get("type").asString } }.map { t ->
                    mapOf("id" to t.get("type").asString, "iconUrl" to t.get("iconUrl").asString, "type" to t.get("type").asString,
                        "title" to t.get("title").asString, "subtitle" to t.get("subtitle").asString)
                },
            ))
        }

        stub.route("POST", "$BASE/v3/trackings/create") { call ->
            val userId = call.user().userId
            val requests = jsonArray(call.body).map { it.asJsonObject }
            if (requests.isEmpty()) throw StubError(400, "No trackers to start")
            requests.forEach { tracker(it.get("type")?.asString) }
            requests.forEach {
                stub.state.trackers.start(userId, it.get("type").asString, it.get("startDate").asString, it.get("duration").asInt, it.get("notificationTime").asString)
            }
            Reply(200)
        }

        stub.route("GET", "$BASE/v1/trackings/startWindow") { call ->
            call.user()
            Reply.json(tracker(call.query["type"]).getAsJsonObject("intro"))
        }

        stub.route("GET", "$BASE/v1/trackings/list") { call ->
            val trackings = stub.state.trackers.of(call.user().userId).values.filter { call.query["type"] == null || it.type == call.query["type"] }
            Reply.json(trackings.map {
                val t = tracker(it.type)
                mapOf("id" to it.id, "type" to it.type, "title" to t.get("title").asString, "subtitle" to t.get("subtitle").asString,
                    "notificationText" to t.get("notificationText").asString, "questionDialog" to t.get("questionDialog").asString,
                    "startDate" to it.startDate, "duration" to it.duration, "notificationTime" to it.notificationTime,
                    "trackDates" to synchronized(it) { it.marks.map { (date, answer) -> mapOf("date" to date, "answer" to answer) } })
            })
        }

        stub.route("POST", "$BASE/v3/trackings/mark") { call ->
            val trackings = stub.state.trackers.of(call.user().userId)
            jsonArray(call.body).map { it.asJsonObject }.forEach { body ->
                val tracking = trackings[body.get("id")?.asString] ?: throw StubError(404, "No such tracking")
                body.getAsJsonArray("trackDates")?.forEach {
                    val mark = it.asJsonObject
                    stub.state.trackers.mark(tracking, mark.get("date").asString, mark.get("answer")?.takeIf { a -> !a.isJsonNull }?.asString.orEmpty())
                }
            }
            Reply(200)
        }

        // The health index after the tracking: each day answered yes adds a point, each no takes one
        // off. The tracking ends; without a computed health index there is no result (404).
        stub.route("POST", "$BASE/v1/trackings/recount") { call ->
            val userId = call.user().userId
            val id = call.json().get("trackingId")?.asString
            val tracking = stub.state.trackers.of(userId).remove(id)?.also { stub.state.trackers.ended(userId)[it.id] = it }
                ?: stub.state.trackers.ended(userId)[id] ?: throw StubError(404, "No such tracking")
            val percent = stub.state.indexes.of(userId)?.healthPercent ?: throw StubError(404, "The health index is not computed")
            val diff = tracking.positives() * 2 - tracking.marks.size
            Reply.json(mapOf("healthIndexScore" to (percent + diff).coerceIn(0, 100), "healthIndexDiffPercent" to diff))
        }

        // A new reminder time and duration; the duration can't end before the days gone.
        stub.route("PATCH", "$BASE/v3/trackings/{id}") { call ->
            val tracking = stub.state.trackers.of(call.user().userId)[call.params.getValue("id")] ?: throw StubError(404, "No such tracking")
            val body = call.json()
            val duration = body.get("duration").asInt
            val time = body.get("notificationTime").asString
            if (duration !in TrackerState.DURATIONS) throw StubError(400, "A tracker runs 7, 14 or 21 days")
            if (duration <= tracking.dayOf(OffsetDateTime.now().toString())) throw StubError(400, "The tracking is already longer")
            OffsetDateTime.parse(time)
            tracking.duration = duration
            tracking.notificationTime = time
            Reply(200)
        }

        stub.route("DELETE", "$BASE/v3/trackings/{id}") { call ->
            stub.state.trackers.of(call.user().userId).remove(call.params.getValue("id")) ?: throw StubError(404, "No such tracking")
            Reply(200)
        }
    }

    private fun jsonArray(body: String): JsonArray = com.google.gson.JsonParser.parseString(body).asJsonArray
}
