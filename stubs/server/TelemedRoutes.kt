// Telemedicine booking routes of the backend stand-in (see BackendStub.kt): the specialities
// (data.json's "telemedSpecialities") and the check before an urgent consultation (HEAD on the
// consultations: 409 while the user's urgent consultation, from the medical card's consultations,
// is still open); the booking on a subscription or on its policy, and the check before one (the
// refusal while the user has a consultation to come in the speciality); a speciality's doctors (data.json's "telemedDoctors"), page by page, the user's
// favourites in it first, each with the next free interval of the doctor's timetable (its
// "freeSlots": days from today and a time); each user's favourite doctors (kept in memory); whether
// a subscription covers a speciality (active, with telemedicine among its services, and the
// speciality in its "specialitySet"); a doctor's page: the doctor, their experience ("experiences")
// and reviews ("comments"), and their timetable's free intervals, one of which a user holds (tryhold:
// 409 once it is held), after which it is no longer free.
package stub.server

import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.time.LocalTime
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

/** A doctor the user keeps among the favourites of a speciality. */
class StubFavorite(val favoriteId: String, val doctorId: String, val specialityId: String)

class TelemedState(private val state: StubState) {
    /** Each user's favourite doctors, by user id. */
    val favorites = ConcurrentHashMap<String, MutableList<StubFavorite>>()

    /** The held intervals: interval id to the user who holds it. */
    val held = ConcurrentHashMap<String, String>()

    fun favoritesOf(userId: String): MutableList<StubFavorite> = favorites.getOrPut(userId) { mutableListOf() }

    fun doctors(): List<JsonObject> = state.seed.getAsJsonArray("telemedDoctors")?.map { it.asJsonObject } ?: emptyList()

    /** The doctor's intervals, from today's midnight plus each free slot's days, at its time. */
    fun intervalsOf(doctor: JsonObject): List<JsonObject> {
        val today = ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS)
        return doctor.getAsJsonArray("freeSlots")?.mapIndexed { i, element ->
            val slot = element.asJsonObject
            val begin = today.plusDays(slot.get("day").asLong).with(LocalTime.parse(slot.get("time").asString))
            JsonObject().apply {
                addProperty("intervalId", "${doctor.get("doctorId").asString}-$i")
                addProperty("beginInterval", begin.toOffsetDateTime().toString())
                addProperty("endInterval", begin.plusMinutes(30).toOffsetDateTime().toString())
                addProperty("isFree", !held.containsKey("${doctor.get("doctorId").asString}-$i"))
            }
        }?.sortedBy { ZonedDateTime.parse(it.get("beginInterval").asString) } ?: emptyList()
    }

    fun nextInterval(doctor: JsonObject): JsonObject? = freeIntervalsOf(doctor).firstOrNull()

    /** The doctor's intervals still to come that nobody holds. */
    fun freeIntervalsOf(doctor: JsonObject): List<JsonObject> = intervalsOf(doctor).filter {
        it.get("isFree").asBoolean && ZonedDateTime.parse(it.get("beginInterval").asString).isAfter(ZonedDateTime.now())
    }

    fun doctor(doctorId: String?): JsonObject =
        doctors().firstOrNull { it.get("doctorId").asString == doctorId } ?: throw StubError(404, "No such doctor")
}

private val telemedStates = WeakHashMap<StubState, TelemedState>()

/** The telemedicine part of the backend's state. */
val StubState.telemed: TelemedState
    get() = synchronized(telemedStates) { telemedStates.getOrPut(this) { TelemedState(this) } }

object TelemedRoutes {
    private val closed = setOf("Completed", "Cancelled", "Canceled")

    fun register(stub: BackendStub) {
        stub.route("GET", "/api/telemed/v1/Speciality") { call ->
            call.user()
            Reply.json(stub.state.seed.getAsJsonArray("telemedSpecialities") ?: JsonArray())
        }

        stub.route("HEAD", "/api/telemed/v1/Consultations") { call ->
            val userId = call.user().userId
            val open = stub.state.emcRecords.consultationsOf(userId).any { record ->
                val data = record.getAsJsonObject("data")
                data?.get("isUrgent")?.takeIf { !it.isJsonNull }?.asBoolean == true &&
                    record.get("status")?.takeIf { !it.isJsonNull }?.asString !in closed
            }
            if (open) throw StubError(409, "An urgent consultation is already open")
            Reply(200, "")
        }

        // A booking on one of the user's subscriptions (403 otherwise): the consultation joins the
        // user's consultations (the medical card's list); its interval, if any, is taken (409 when
        // another user holds it).
        stub.route("POST", "/api/telemed/v1/Consultations") { call ->
            val userId = call.user().userId
            val body = call.json()
            val subscriptionId = body.get("subscriptionId").asString
            if (stub.state.more.of(call.user()).subscriptions.none { it.get("subscriptionId")?.asString == subscriptionId }) throw StubError(403, "No such subscription")
            book(stub, userId, body.get("doctorSpecialityId").asString, body.get("intervalId")?.takeIf { !it.isJsonNull }?.asString)
        }
        // A booking on the policy of one of the user's subscriptions (403 otherwise), at a doctor's
        // free interval, in the doctor's speciality.
        stub.route("POST", "/api/telemed/v1/Consultations/policy") { call ->
            val policyNumber = call.query["PolicyNumber"]
            if (stub.state.more.of(call.user()).subscriptions.none { it.get("policyNumber")?.asString == policyNumber }) throw StubError(403, "No such policy")
            val intervalId = call.query["ScheduleId"] ?: throw StubError(400, "No interval")
            val doctor = stub.state.telemed.doctor(intervalId.substringBeforeLast("-"))
            book(stub, call.user().userId, doctor.getAsJsonArray("specialities")[0].asJsonObject.get("specialityId").asString, intervalId)
        }
        // Whether the user has a consultation to come in the speciality, and then the service's
        // refusal to book another.
        stub.route("GET", "/api/telemed/v1/Consultations/ClientBookedConsultation") { call ->
            val userId = call.user().userId
            if (call.query["ClientId"] != userId) throw StubError(403, "Another client")
            val booked = stub.state.emcRecords.consultationsOf(userId).any { record ->
                val status = record.get("status")?.asString.orEmpty()
                record.getAsJsonObject("data")?.getAsJsonObject("doctorSpeciality")?.get("specialityId")?.asString == call.query["DoctorSpecialityId"] &&
                    status != "Completed" && "Cancel" !in status &&
                    record.get("receiptTime")?.takeUnless { it.isJsonNull }?.asString?.let(ZonedDateTime::parse)?.isAfter(ZonedDateTime.now()) == true
            }
            Reply.json(JsonObject().apply {
                addProperty("clientHasOtherConsultationsInFuture", booked)
                addProperty("rejectMessage", if (booked) "У вас уже есть запись к этому специалисту" else null)
            })
        }

        stub.route("GET", "/api/doctor/v2/doctors/next-interval/with-experience") { call ->
            val favorites = stub.state.telemed.favoritesOf(call.user().userId)
            val specialityId = call.query["SpecialityId"]
            val page = call.query["Page"]?.toIntOrNull() ?: 1
            val count = call.query["Count"]?.toIntOrNull() ?: 25
            val doctors = stub.state.telemed.doctors()
                .filter { doctor -> specialityId == null || doctor.getAsJsonArray("specialities").any { it.asJsonObject.get("specialityId").asString == specialityId } }
                .map { doctor -> doctor to favorites.firstOrNull { it.doctorId == doctor.get("doctorId").asString && it.specialityId == specialityId } }
                .sortedBy { (_, favorite) -> favorite == null }
            Reply.json(JsonObject().apply {
                add("doctors", JsonArray().apply {
                    doctors.drop((page - 1) * count).take(count).forEach { (doctor, favorite) ->
                        add(JsonObject().apply {
                            add("doctor", doctorResponse(doctor, favorite?.favoriteId))
                            add("nextInterval", stub.state.telemed.nextInterval(doctor) ?: JsonNull.INSTANCE)
                        })
                    }
                })
            })
        }

        stub.route("GET", "/api/doctor/v2/doctors/{id}/forClient") { call ->
            val favorite = stub.state.telemed.favoritesOf(call.user().userId)
                .firstOrNull { it.doctorId == call.params["id"] && it.specialityId == call.query["specialityId"] }
            Reply.json(doctorResponse(stub.state.telemed.doctor(call.params["id"]), favorite?.favoriteId))
        }

        stub.route("GET", "/api/doctor/v3/DoctorSpeciality/{id}") { call ->
            call.user()
            stub.state.telemed.doctor(call.params["id"])
            Reply.json(JsonObject().apply { addProperty("value", true) })
        }

        stub.route("GET", "/api/doctor/v2/Experience") { call ->
            call.user()
            val doctor = stub.state.telemed.doctor(call.query["doctorId"])
            Reply.json(JsonObject().apply {
                add("totalYear", doctor.get("experienceTotalYears") ?: JsonNull.INSTANCE)
                add("experiences", doctor.getAsJsonArray("experiences")?.deepCopy()?.apply {
                    forEachIndexed { i, e -> e.asJsonObject.addProperty("experienceId", "${doctor.get("doctorId").asString}-exp-$i"); e.asJsonObject.add("doctorId", doctor.get("doctorId")) }
                } ?: JsonArray())
            })
        }

        stub.route("GET", "/api/doctor/v2/comment") { call ->
            call.user()
            val comments = stub.state.telemed.doctor(call.query["doctorId"]).getAsJsonArray("comments")?.toList() ?: emptyList()
            val page = call.query["Page"]?.toIntOrNull() ?: 1
            val count = call.query["Count"]?.toIntOrNull() ?: 15
            Reply.json(JsonObject().apply { add("data", JsonArray().apply { comments.drop((page - 1) * count).take(count).forEach(::add) }) })
        }

        stub.route("GET", "/api/timetable/v1/intervals") { call ->
            call.user()
            val intervals = stub.state.telemed.doctor(call.query["DoctorId"]).let { doctor ->
                if (call.query["IsFree"] == "true") stub.state.telemed.freeIntervalsOf(doctor) else stub.state.telemed.intervalsOf(doctor)
            }
            Reply.json(JsonArray().apply { intervals.forEach(::add) })
        }

        stub.route("PATCH", "/api/timetable/v1/intervals/{id}/tryhold") { call ->
            val userId = call.user().userId
            val id = call.params["id"]!!
            val doctor = stub.state.telemed.doctor(id.substringBeforeLast("-"))
            if (stub.state.telemed.intervalsOf(doctor).none { it.get("intervalId").asString == id }) throw StubError(404, "No such interval")
            if (stub.state.telemed.held.putIfAbsent(id, userId) != null) throw StubError(409, "The interval is already held")
            Reply.json(stub.state.telemed.intervalsOf(doctor).first { it.get("intervalId").asString == id })
        }

        stub.route("POST", "/api/doctor/v1/favorite/me") { call ->
            val favorites = stub.state.telemed.favoritesOf(call.user().userId)
            val body = call.json()
            val doctorId = body.get("doctorId").asString
            val specialityId = body.get("specialityId").asString
            if (stub.state.telemed.doctors().none { it.get("doctorId").asString == doctorId }) throw StubError(404, "No such doctor")
            val favorite = favorites.firstOrNull { it.doctorId == doctorId && it.specialityId == specialityId }
                ?: StubFavorite(UUID.randomUUID().toString(), doctorId, specialityId).also(favorites::add)
            Reply.json(favoriteResponse(stub, favorite))
        }

        stub.route("DELETE", "/api/doctor/v1/favorite/me") { call ->
            val favoriteId = call.query["favoriteId"]
            if (!stub.state.telemed.favoritesOf(call.user().userId).removeIf { it.favoriteId == favoriteId }) {
                throw StubError(404, "No such favourite")
            }
            Reply(200)
        }

        stub.route("GET", "/api/doctor/v1/favorite/grouping") { call ->
            val favorites = stub.state.telemed.favoritesOf(call.user().userId)
            val specialities = stub.state.seed.getAsJsonArray("telemedSpecialities")?.map { it.asJsonObject } ?: emptyList()
            Reply.json(JsonArray().apply {
                favorites.groupBy { it.specialityId }.forEach { (specialityId, inSpeciality) ->
                    add(JsonObject().apply {
                        addProperty("specialityId", specialityId)
                        addProperty("specialityName", specialities.firstOrNull { it.get("specialityId").asString == specialityId }?.get("specialityName")?.asString.orEmpty())
                        add("items", JsonArray().apply {
                            inSpeciality.forEach { favorite -> add(favoriteResponse(stub, favorite)) }
                        })
                    })
                }
            })
        }

        // Whether the user's subscription covers a speciality; 404 for a subscription not the user's.
        stub.route("GET", "/api/subscriptions/v1/specialitySet/subscription") { call ->
            val subscription = stub.state.more.of(call.user()).subscriptions
                .firstOrNull { it.get("subscriptionId")?.asString == call.query["subscriptionId"] }
                ?: throw StubError(404, "No such subscription")
            val active = subscription.get("dateEnd")?.asString?.let(ZonedDateTime::parse)?.isAfter(ZonedDateTime.now()) == true
            val telemedicine = subscription.getAsJsonArray("services")
                ?.any { it.asJsonObject.getAsJsonObject("type")?.get("code")?.asString == "Telemedicine" } == true
            val covered = subscription.getAsJsonArray("specialitySet")?.any { it.asString == call.query["doctorSpecialityId"] } == true
            Reply.json(JsonObject().apply { addProperty("canUseSpeciality", active && telemedicine && covered) })
        }
    }

    /** A favourite doctor with the doctor's names, rating and next free interval. */
    private fun favoriteResponse(stub: BackendStub, favorite: StubFavorite) = JsonObject().apply {
        val doctor = stub.state.telemed.doctors().first { it.get("doctorId").asString == favorite.doctorId }
        addProperty("doctorId", favorite.doctorId)
        for (name in listOf("firstName", "middleName", "lastName", "avatarId", "course", "institution")) {
            add("doctor" + name.replaceFirstChar(Char::uppercaseChar), doctor.get(name) ?: JsonNull.INSTANCE)
        }
        for (name in listOf("rate", "commentsCount", "experienceTotalYears")) add(name, doctor.get(name) ?: JsonNull.INSTANCE)
        add("nextInterval", stub.state.telemed.nextInterval(doctor) ?: JsonNull.INSTANCE)
        addProperty("favoriteId", favorite.favoriteId)
    }

    /** The doctor as the doctors service gives them: every field, null where the seed has none. */
    private fun doctorResponse(doctor: JsonObject, favoriteId: String?) = JsonObject().apply {
        val fields = listOf("doctorId", "firstName", "middleName", "lastName", "avatarId", "specialities", "doctorSpecializations",
            "specialization", "institution", "course", "rate", "commentsCount", "experienceTotalYears")
        for (name in fields) add(name, doctor.get(name) ?: JsonNull.INSTANCE)
        addProperty("favoriteId", favoriteId)
    }

    /** Books [specialityId] for [userId] at [intervalId] (none: urgent); the reply the service gives. */
    private fun book(stub: BackendStub, userId: String, specialityId: String, intervalId: String?): Reply {
        val speciality = stub.state.seed.getAsJsonArray("telemedSpecialities")?.map { it.asJsonObject }
            ?.firstOrNull { it.get("specialityId").asString == specialityId } ?: throw StubError(404, "No such speciality")
        val doctor = intervalId?.let { stub.state.telemed.doctor(it.substringBeforeLast("-")) }
        val interval = doctor?.let { d -> stub.state.telemed.intervalsOf(d).firstOrNull { it.get("intervalId").asString == intervalId } }
        if (intervalId != null && interval == null) throw StubError(404, "No such interval")
        if (intervalId != null && (stub.state.telemed.held.putIfAbsent(intervalId, userId) ?: userId) != userId) throw StubError(409, "The interval is already held")
        val id = java.util.UUID.randomUUID().toString()
        stub.state.emcRecords.consultationsOf(userId) += JsonObject().apply {
            addProperty("title", speciality.get("specialityName").asString)
            addProperty("text", "Онлайн-консультация")
            addProperty("receiptTime", interval?.get("beginInterval")?.asString ?: ZonedDateTime.now().toOffsetDateTime().toString())
            addProperty("type", "Telemed")
            addProperty("status", "New")
            add("data", JsonObject().apply {
                addProperty("id", id)
                add("doctorSpeciality", JsonObject().apply {
                    addProperty("specialityId", specialityId)
                    addProperty("specialityName", speciality.get("specialityName").asString)
                    addProperty("info", "")
                })
                add("doctor", doctor?.let { d -> JsonObject().apply {
                    addProperty("firstName", d.get("firstName").asString)
                    addProperty("lastName", d.get("lastName").asString)
                } } ?: JsonNull.INSTANCE)
                addProperty("isUrgent", intervalId == null)
                addProperty("questionForAnamnesis", false)
            })
        }
        return Reply.json(JsonObject().apply {
            addProperty("chatId", "chat-$id")
            addProperty("consultationId", id)
            addProperty("issueNumber", id.take(8))
            add("doctorSpeciality", JsonObject().apply {
                addProperty("specialityId", specialityId)
                addProperty("specialityName", speciality.get("specialityName").asString)
                addProperty("availableForInterview", true)
                speciality.get("notesForPatient")?.let { add("notesForPatient", it) }
            })
        })
    }
}
