// Medical card routes of the backend stand-in (see BackendStub.kt): each user's complaints (assisting
// requests), consultations (with their home doctor calls; a telemedicine one by id and its
// cancellation), document tags and documents, kept in memory. The app's paths are relative to its
// base URL.
package stub.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.net.URLDecoder
import java.time.ZonedDateTime
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

/** User id -> that user's complaints, oldest first, as the app reads them (doctor and data). */
class EmcState(seed: JsonObject) {
    private val complaints = ConcurrentHashMap<String, MutableList<JsonObject>>()

    init {
        // data.json may give users complaints: "complaints": {"<userId>": [{doctor, data, cycle}, …]}
        seed.getAsJsonObject("complaints")?.entrySet()?.forEach { (userId, list) ->
            complaintsOf(userId).addAll(list.asJsonArray.map { it.asJsonObject })
        }
    }

    fun complaintsOf(userId: String): MutableList<JsonObject> =
        complaints.getOrPut(userId) { java.util.Collections.synchronizedList(mutableListOf()) }

    /**
     * Files a complaint for [userId] about [doctor] (name, specialty, clinic, city, photo), with its
     * treatment [cycle] (the cycle's doctor and its event cards); its id.
     */
    fun addComplaint(userId: String, reason: String, doctor: JsonObject? = null, status: String = "New", cycle: JsonObject? = null): String {
        val id = UUID.randomUUID().toString()
        complaintsOf(userId) += JsonObject().apply {
            add("doctor", doctor)
            add("cycle", cycle)
            add("data", JsonObject().apply {
                addProperty("assistingId", id)
                addProperty("reason", reason)
                addProperty("status", status)
                addProperty("creationDate", ZonedDateTime.now().toString())
            })
        }
        return id
    }
}

/**
 * User id -> that user's consultations (title, text, receiptTime, type, status, data) and medical
 * documents (documentId, title, tags [{tagName, description}], creationDate, files [{fileId, fileName,
 * contentType, fileSize}]), and the document tags the backend knows ({tagName, description}).
 */
class EmcRecords(seed: JsonObject) {
    private val consultations = ConcurrentHashMap<String, MutableList<JsonObject>>()
    private val documents = ConcurrentHashMap<String, MutableList<JsonObject>>()
    val tags: MutableList<JsonObject> = java.util.Collections.synchronizedList(mutableListOf())

    init {
        // data.json may give them: "consultations" and "documents": {"<userId>": [...]}, "documentTags": [...]
        seed.getAsJsonObject("consultations")?.entrySet()?.forEach { (userId, list) ->
            consultationsOf(userId).addAll(list.asJsonArray.map { it.asJsonObject })
        }
        seed.getAsJsonObject("documents")?.entrySet()?.forEach { (userId, list) ->
            documentsOf(userId).addAll(list.asJsonArray.map { it.asJsonObject })
        }
        seed.getAsJsonArray("documentTags")?.forEach { tags += it.asJsonObject }
    }

    fun consultationsOf(userId: String): MutableList<JsonObject> =
        consultations.getOrPut(userId) { java.util.Collections.synchronizedList(mutableListOf()) }

    fun documentsOf(userId: String): MutableList<JsonObject> =
        documents.getOrPut(userId) { java.util.Collections.synchronizedList(mutableListOf()) }
}

private val emcRecordsByState = WeakHashMap<StubState, EmcRecords>()

val StubState.emcRecords: EmcRecords
    get() = synchronized(emcRecordsByState) { emcRecordsByState.getOrPut(this) { EmcRecords(seed) } }

private val emcStates = WeakHashMap<StubState, EmcState>()

val StubState.emc: EmcState
    get() = synchronized(emcStates) { emcStates.getOrPut(this) { EmcState(seed) } }

object EmcRoutes {
    fun register(stub: BackendStub) {
        // The complaints tab: the signed-in user's complaints, newest first.
        stub.route("GET", "/api/MobileApiGateway/v1/Assisting") { call ->
            val list = stub.state.emc.complaintsOf(call.user().userId)
            val newestFirst = synchronized(list) { list.toList() }.sortedByDescending {
                it.getAsJsonObject("data")?.get("creationDate")?.takeUnless { d -> d.isJsonNull }?.asString
                    ?.let(ZonedDateTime::parse)
            }
            Reply.json(JsonArray().apply { newestFirst.forEach(::add) })
        }
        // A complaint's treatment cycle by the complaint's assistingId: its reason, the cycle's
        // doctor and its event cards.
        stub.route("GET", "/api/MobileApiGateway/v1/Eventcard/{id}") { call ->
            val list = stub.state.emc.complaintsOf(call.user().userId)
            val complaint = synchronized(list) { list.toList() }
                .firstOrNull { it.getAsJsonObject("data")?.get("assistingId")?.asString == call.params["id"] }
                ?: throw StubError(404, "No such treatment cycle")
            val cycle = complaint.get("cycle")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
            Reply.json(JsonObject().apply {
                add("reason", complaint.getAsJsonObject("data").get("reason"))
                add("doctor", cycle.get("doctor"))
                add("cards", cycle.getAsJsonArray("cards") ?: JsonArray())
            })
        }
        // The consultations tab: a page (Page from 1, Count) of the user's consultations, newest
        // first; EventTime PastEvents / FutureEvents keeps those before / from now (not cancelled),
        // All (or none) keeps every one.
        stub.route("GET", "/api/MobileApiGateway/v1/Consultations") { call ->
            val userId = call.user().userId
            val records = stub.state.emcRecords.consultationsOf(userId)
            val list = synchronized(records) { records.toList() } + doctorCallsOf(stub, userId)
            val now = ZonedDateTime.now()
            val page = call.headers["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
            val count = call.headers["count"]?.toIntOrNull()?.coerceAtLeast(0) ?: 30
            val filtered = list
                .map { it to it.get("receiptTime")?.takeUnless { t -> t.isJsonNull }?.asString?.let(ZonedDateTime::parse) }
                .filter { (record, time) ->
                    when (call.headers["eventtime"]) {
                        "PastEvents" -> time != null && time.isBefore(now)
                        "FutureEvents" -> time != null && !time.isBefore(now) && "Canceled" !in record.get("status")?.asString.orEmpty()
                        else -> true
                    }
                }
                .sortedByDescending { it.second }
                .map { it.first }
            Reply.json(JsonArray().apply { filtered.drop((page - 1) * count).take(count).forEach(::add) })
        }
        // A telemedicine consultation of the user's by its id, as the feed service sends it: the
        // entry's "data" with its id and status; its documents are kept as one-page PDFs.
        stub.route("GET", "/api/MobileApiGateway/v1/Consultations/{id}") { call ->
            val item = telemed(stub, call)
            val entry = item.getAsJsonObject("data").deepCopy().apply {
                addProperty("consultationId", item.getAsJsonObject("data").get("id").asString)
                addProperty("status", item.get("status").asString)
                if (!has("calculatedDateStart")) add("calculatedDateStart", item.get("receiptTime"))
                if (!has("chatId")) addProperty("chatId", "chat-" + get("consultationId").asString)
                // The consultation's chat, with its patient in it from the start.
                stub.state.chat.chat(get("chatId").asString).members += call.user().userId
                getAsJsonArray("documents")?.map { it.asJsonObject }?.forEach { document ->
                    val fileId = document.get("fileId").asString
                    stub.state.files.getOrPut(fileId) {
                        StoredFile(fileId, document.get("fileName").asString, "application/pdf", onePagePdf(listOf(document.get("fileName").asString)))
                    }
                }
            }
            Reply.json(entry)
        }
        // The user cancels a booked consultation that hasn't started.
        stub.route("PATCH", "/api/telemed/v1/Consultations/{id}/status") { call ->
            val item = telemed(stub, call)
            val status = call.json().get("status")?.asString
            if (status != "CanceledByClient") throw StubError(400, "Unknown status")
            if (item.get("status").asString !in setOf("New", "Registered", "Confirmed")) throw StubError(409, "The consultation can't be cancelled")
            item.addProperty("status", status)
            Reply.json(JsonObject().apply {
                addProperty("chatId", "chat-" + call.params["id"])
                addProperty("consultationId", call.params["id"])
            })
        }
        // The documents tab's tags: every tag, and whether any of the user's documents carries it.
        stub.route("GET", "/api/metadocument/v4/Tag/by-client") { call ->
            val documents = stub.state.emcRecords.documentsOf(call.user().userId).let { synchronized(it) { it.toList() } }
            val used = documents.flatMap { tagNames(it) }.toSet()
            val tags = stub.state.emcRecords.tags.let { synchronized(it) { it.toList() } }
            Reply.json(JsonArray().apply {
                tags.forEach { tag ->
                    add(JsonObject().apply {
                        add("tagData", tag)
                        addProperty("hasDocuments", tag.get("tagName")?.asString in used)
                    })
                }
            })
        }
        // The user's documents: those carrying every tag asked for (Tags headers; all for none),
        // ordered (Order UploadDateDesc: newest first, else oldest first), Count after Skip.
        stub.route("GET", "/api/metadocument/v4/document") { call ->
            val documents = stub.state.emcRecords.documentsOf(call.user().userId).let { synchronized(it) { it.toList() } }
            // Call keeps one value per header: several tags come as one comma-separated value, each
            // percent-encoded (a header carries ASCII only).
            val wanted = call.headers["tags"]?.split(',')?.map { URLDecoder.decode(it.trim(), Charsets.UTF_8) }?.filter { it.isNotEmpty() }.orEmpty()
            val skip = call.headers["skip"]?.toIntOrNull()?.coerceAtLeast(0) ?: 0
            val count = call.headers["count"]?.toIntOrNull()?.coerceAtLeast(0) ?: Int.MAX_VALUE
            val byDate = documents
                .filter { doc -> tagNames(doc).containsAll(wanted) }
                .sortedBy { it.get("creationDate")?.takeUnless { d -> d.isJsonNull }?.asString?.let(ZonedDateTime::parse) }
            val ordered = if (call.headers["order"] == "UploadDateDesc") byDate.reversed() else byDate
            Reply.json(JsonObject().apply {
                add("items", JsonArray().apply { ordered.drop(skip).take(count).forEach(::add) })
            })
        }
        // A new document of the user (AddDocumentRequest: title, fileName, fileIds, tags, serviceRoute,
        // externalId, creationDate), over the files uploaded before (a file id not uploaded is
        // refused); the stored document, each file with its type and size.
        stub.route("POST", "/api/metadocument/v4/document") { call ->
            val request = call.json()
            val fileIds = request.getAsJsonArray("fileIds")?.map { it.asString }.orEmpty()
            if (fileIds.isEmpty()) throw StubError(400, "A document needs a file")
            fun text(name: String) = request.get(name)?.takeUnless { it.isJsonNull }?.asString
            val known = stub.state.emcRecords.tags.let { synchronized(it) { it.toList() } }
            val document = JsonObject().apply {
                addProperty("documentId", UUID.randomUUID().toString())
                addProperty("title", text("title").orEmpty())
                addProperty("externalId", text("externalId"))
                addProperty("route", text("serviceRoute"))
                addProperty("creationDate", text("creationDate") ?: ZonedDateTime.now().toString())
                add("tags", JsonArray().apply {
                    request.getAsJsonArray("tags")?.map { it.asString }.orEmpty().forEach { name ->
                        add(known.firstOrNull { it.get("tagName")?.asString == name }
                            ?: JsonObject().apply { addProperty("tagName", name); addProperty("description", "") })
                    }
                })
                add("files", JsonArray().apply {
                    fileIds.forEach { id ->
                        val stored = stub.state.files[id] ?: throw StubError(400, "No uploaded file $id")
                        add(JsonObject().apply {
                            addProperty("fileId", id)
                            addProperty("fileName", text("fileName") ?: stored.fileName)
                            addProperty("contentType", stored.contentType)
                            addProperty("fileSize", stored.bytes.size)
                        })
                    }
                })
            }
            stub.state.emcRecords.documentsOf(call.user().userId) += document
            Reply.json(document)
        }
        stub.route("DELETE", "/api/metadocument/v4/document/{id}") { call ->
            val documents = stub.state.emcRecords.documentsOf(call.user().userId)
            val removed = synchronized(documents) { documents.removeIf { it.get("documentId")?.asString == call.params["id"] } }
            if (!removed) throw StubError(404, "No such document")
            Reply(200)
        }
    }

    private fun tagNames(document: JsonObject): List<String> =
        document.getAsJsonArray("tags")?.mapNotNull { it.asJsonObject.get("tagName")?.takeUnless { n -> n.isJsonNull }?.asString }.orEmpty()

    private fun telemed(stub: BackendStub, call: Call): JsonObject =
        stub.state.emcRecords.consultationsOf(call.user().userId).let { list -> synchronized(list) { list.toList() } }
            .firstOrNull { it.get("type")?.asString == "Telemed" && it.getAsJsonObject("data")?.get("id")?.asString == call.params["id"] }
            ?: throw StubError(404, "No such consultation")

    /** The user's home doctor calls as the consultations tab lists them. */
    private fun doctorCallsOf(stub: BackendStub, userId: String): List<JsonObject> =
        stub.state.doctorCalls.of(userId).map { doctorCall ->
            JsonObject().apply {
                add("title", doctorCall.getAsJsonObject("doctorSpeciality")?.get("name"))
                addProperty("text", "")
                // The doctor comes within a day of the request.
                addProperty("receiptTime", ZonedDateTime.parse(doctorCall.get("creationDate").asString).plusDays(1).toString())
                addProperty("type", "DoctorCall")
                add("status", doctorCall.get("status"))
                add("data", JsonObject().apply { add("id", doctorCall.get("activityId")) })
            }
        }
}
