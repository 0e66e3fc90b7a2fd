// Pill box routes of the backend stand-in (see BackendStub.kt): each user's drug courses, with the
// intake events their schedule gives, kept in memory, and the medkits of data.json's "medkits". The
// app's DrugCourseApi paths are relative to its base URL (the host and /api/).
package stub.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

/** One intake event: a course's dose on one day at one of its times. */
class TakingEvent(val id: String, val time: ZonedDateTime, var status: String = "New")

/**
 * A course as the app created it ([request] is its body, kept as sent) and the events of its
 * schedule, made once when the course is created or updated.
 */
class DrugCourseRecord(val id: String, var request: JsonObject, var status: String = "Active") {

    var events: List<TakingEvent> = emptyList()

    val startDate: ZonedDateTime get() = ZonedDateTime.parse(request.get("startDate").asString)

    /** Days; 0 is a course with no end, for which events are made for [OPEN_COURSE_DAYS]. */
    val duration: Int get() = request.get("duration")?.takeUnless { it.isJsonNull }?.asInt ?: 0

    /** The end of the course's last day of taking (the app shows its date); a course with no end gives its start. */
    val endDate: ZonedDateTime get() = if (duration > 0) startDate.plusDays(duration.toLong()).minusSeconds(1) else startDate

    /**
     * The events of the schedule: takingDaysType Interval (every takingDaysInterval days; with the
     * Month unit, every day), DaysOfWeek (the days named in takingDaysOfWeek), Cycle
     * (takingDaysOfCycle "Cycle_21_7": 21 days of taking, 7 of pause); OfNecessity has none.
     * Each day of taking gets one event a taking time, at that time of day in its zone.
     */
    fun makeEvents() {
        val start = startDate.toLocalDate()
        val days = if (duration > 0) duration else OPEN_COURSE_DAYS
        val times = request.getAsJsonArray("takingTimes")?.map { ZonedDateTime.parse(it.asJsonObject.get("time").asString) }.orEmpty()
        val type = request.get("takingDaysType")?.asString
        val interval = request.get("takingDaysInterval")?.takeUnless { it.isJsonNull }?.asInt ?: 1
        val monthly = request.get("takingDaysIntervalMeasureUnit")?.takeUnless { it.isJsonNull }?.asString == "Month"
        val weekDays = request.get("takingDaysOfWeek")?.takeUnless { it.isJsonNull }?.asString
            ?.split(",")?.map { DayOfWeek.valueOf(it.trim().uppercase()) }.orEmpty()
        val cycle = request.get("takingDaysOfCycle")?.takeUnless { it.isJsonNull }?.asString
            ?.removePrefix("Cycle_")?.split("_")?.map { it.toInt() }
        events = (0 until days).map { start.plusDays(it.toLong()) }.filterIndexed { index, day ->
            when (type) {
                "Interval" -> monthly || index % interval.coerceAtLeast(1) == 0
                "DaysOfWeek" -> day.dayOfWeek in weekDays
                "Cycle" -> cycle != null && index % (cycle[0] + cycle[1]) < cycle[0]
                else -> false
            }
        }.flatMap { day -> times.map { time -> eventAt(day, time.toLocalTime(), time) } }
    }

    private fun eventAt(day: LocalDate, time: LocalTime, zoneOf: ZonedDateTime) =
        TakingEvent(UUID.randomUUID().toString(), ZonedDateTime.of(day, time, zoneOf.zone))

    /** The app's DrugCourseResponse; [filterMode] ByNextEventDate keeps the events of the next event's day. */
    fun toJson(filterMode: String?): JsonObject {
        val now = ZonedDateTime.now()
        val nextDay = events.filter { it.status == "New" && it.time.isAfter(now) }.minByOrNull { it.time }
            ?.time?.truncatedTo(ChronoUnit.DAYS)
        val shown = if (filterMode == "ByNextEventDate") {
            events.filter { nextDay != null && it.time.truncatedTo(ChronoUnit.DAYS) == nextDay }
        } else {
            events
        }
        return JsonObject().apply {
            addProperty("id", id)
            addProperty("status", status)
            addProperty("eventsCount", events.size)
            addProperty("completedEventsCount", events.count { it.status == "Completed" })
            add("drugTakingEvents", JsonArray().apply { shown.forEach { add(eventJson(it)) } })
            addProperty("name", request.get("name")?.asString)
            request.get("comment")?.takeUnless { it.isJsonNull }?.let { addProperty("comment", it.asString) }
            addProperty("startDate", startDate.format(ISO))
            addProperty("endDate", endDate.format(ISO))
            addProperty("duration", duration)
            for (field in listOf(
                "drugDose", "takingDaysInterval", "takingTimes", "dependsOnMeal", "dependsOnMealType",
                "drugMeasureUnitType", "takingDaysType", "takingDaysIntervalMeasureUnit", "takingDaysOfCycle",
                "takingDaysOfWeek",
            )) {
                request.get(field)?.takeUnless { it.isJsonNull || (it.isJsonPrimitive && it.asString.isEmpty()) }
                    ?.let { add(field, it) }
            }
        }
    }

    companion object {
        const val OPEN_COURSE_DAYS = 30
        val ISO: DateTimeFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME

        fun eventJson(event: TakingEvent) = JsonObject().apply {
            addProperty("id", event.id)
            addProperty("status", event.status)
            addProperty("takingDateTime", event.time.format(ISO))
            addProperty("takingQuantity", 1)
        }
    }
}

/** User id -> that user's courses by id. */
class PillsState {
    private val courses = ConcurrentHashMap<String, MutableMap<String, DrugCourseRecord>>()

    fun of(userId: String): MutableMap<String, DrugCourseRecord> =
        courses.getOrPut(userId) { java.util.Collections.synchronizedMap(LinkedHashMap()) }
}

private val pillsStates = WeakHashMap<StubState, PillsState>()

val StubState.pills: PillsState
    get() = synchronized(pillsStates) { pillsStates.getOrPut(this) { PillsState() } }

object PillsRoutes {
    private const val COURSES = "/api/drugscourse/v1/drug-course"
    private const val EVENTS = "/api/drugscourse/v1/drug-taking-event"

    fun register(stub: BackendStub) {
        fun courses(call: Call) = stub.state.pills.of(call.user().userId)
        fun course(call: Call) = courses(call)[call.params["id"]] ?: throw StubError(404, "No such course")

        // The list: every course, or those of one status; totalCount is the number listed.
        stub.route("GET", COURSES) { call ->
            val status = call.query["status"]?.takeIf { it.isNotEmpty() }
            val listed = courses(call).values.toList().filter { status == null || it.status == status }
            Reply.json(JsonObject().apply {
                addProperty("totalCount", listed.size)
                add("items", JsonArray().apply { listed.forEach { add(it.toJson(call.query["takingEventsFilterMode"])) } })
            })
        }
        stub.route("POST", COURSES) { call ->
            val body = call.json()
            if (body.get("name")?.asString.isNullOrBlank()) throw StubError(400, "name is required")
            val record = DrugCourseRecord(UUID.randomUUID().toString(), body).apply { makeEvents() }
            courses(call)[record.id] = record
            stub.log("pills: course ${record.id} \"${body.get("name").asString}\" with ${record.events.size} events")
            Reply.json(record.toJson(null))
        }
        // Updating replaces the course's schedule, and so its events.
        stub.route("PUT", "$COURSES/{id}") { call ->
            val record = course(call)
            record.request = call.json()
            record.makeEvents()
            Reply.json(record.toJson(null))
        }
        stub.route("PATCH", "$COURSES/{id}/status") { call ->
            val record = course(call)
            record.status = call.query["status"]?.takeIf { it == "Active" || it == "Completed" }
                ?: throw StubError(400, "Unknown status")
            Reply.json(record.toJson(null))
        }
        stub.route("DELETE", "$COURSES/{id}") { call ->
            courses(call).remove(call.params["id"]) ?: throw StubError(404, "No such course")
            Reply(200)
        }
        // An intake event's status: an unknown event is 404, a status it already has 409.
        stub.route("PATCH", "$EVENTS/{id}/status") { call ->
            val status = call.query["status"]?.takeIf { it in listOf("New", "Completed", "SkippedByUser", "Canceled") }
                ?: throw StubError(400, "Unknown status")
            val event = courses(call).values.toList().flatMap { it.events }.find { it.id == call.params["id"] }
                ?: throw StubError(404, "No such event")
            if (event.status == status) throw StubError(409, "The event already has this status")
            event.status = status
            stub.log("pills: event ${event.id} $status")
            Reply.json(DrugCourseRecord.eventJson(event))
        }
        // The medkits the medicines hub shows, each with its groups of drugs.
        stub.route("GET", "/api/medkit/v2/medkit") { _ ->
            Reply.json(stub.state.seed.getAsJsonArray("medkits") ?: JsonArray())
        }
    }
}
