// Health index routes of the backend stand-in (see BackendStub.kt): the user's questionary (the
// health tests' answers, made from a template), and the health and stress indexes computed from it
// (the app's HealthQuestionnaireApi: currentStatus, percentageResult, questionary, questionary-template),
// and the completed health test's personal risks and recommendations (the app's HealthIndexApi).
// The tests themselves are a web page outside the app: a test (or the page's stand-in, ./run's
// `tested PERCENT`) records their progress and results with [IndexState.start] and [IndexState.complete];
// the results a completed health test gives are data.json's "healthIndexResults" ({risks, recommendations}).
package stub.server

import com.google.gson.JsonObject
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

/** The template new questionaries are made from. */
const val HEALTH_TEMPLATE_ID = "health-index-template"

/**
 * One user's questionary of [type] and where its tests stand: each index's status ("Created",
 * "Started", "Completed"), the health index's percent and the stress level once completed.
 */
class StubQuestionary(val id: String, val templateId: String, val type: String) {
    var healthStatus = "Created"
    var healthPercent: Int? = null
    var stressStatus = "Created"
    var stressLevel: String? = null
    /** The completed health test's personal risks ({riskType, result, riskFactors, diseases}) and recommendations. */
    var risks: List<JsonObject> = emptyList()
    var recommendations: JsonObject? = null
}

/** User id -> that user's questionary (none until the app creates one) and rating. */
class IndexState(private val results: JsonObject? = null) {
    private val questionaries = ConcurrentHashMap<String, StubQuestionary>()
    private val ratings = ConcurrentHashMap<String, Int>()

    fun of(userId: String): StubQuestionary? = questionaries[userId]

    /** A new questionary from [templateId] replaces the user's one, with both indexes "Created". */
    fun create(userId: String, templateId: String, type: String = "HealthIndex"): StubQuestionary =
        StubQuestionary(UUID.randomUUID().toString(), templateId, type).also { questionaries[userId] = it }

    /** Drops the questionary [id] of [userId]; false if that is not the user's. */
    fun delete(userId: String, id: String): Boolean {
        val q = questionaries[userId] ?: return false
        return q.id == id && questionaries.remove(userId, q)
    }

    /** The user began the tests of an index ("health" or "stress"). */
    fun start(userId: String, index: String) {
        val q = of(userId) ?: create(userId, HEALTH_TEMPLATE_ID)
        if (index == "stress") q.stressStatus = "Started" else q.healthStatus = "Started"
    }

    /** The user finished the health tests with [percent], or the stress tests at [stressLevel] (LOW, AVERAGE, HIGH). */
    fun complete(userId: String, percent: Int? = null, stressLevel: String? = null, rating: Int? = null) {
        val q = of(userId) ?: create(userId, HEALTH_TEMPLATE_ID)
        percent?.let {
            q.healthStatus = "Completed"
            q.healthPercent = it
            q.risks = results?.getAsJsonArray("risks")?.map { risk -> risk.asJsonObject.deepCopy() }.orEmpty()
            q.recommendations = results?.getAsJsonObject("recommendations")?.deepCopy()
        }
        stressLevel?.let { q.stressStatus = "Completed"; q.stressLevel = it }
        rating?.let { ratings[userId] = it }
    }

    fun rating(userId: String): Int? = ratings[userId]
}

private val indexStates = WeakHashMap<StubState, IndexState>()

val StubState.indexes: IndexState
    get() = synchronized(indexStates) { indexStates.getOrPut(this) { IndexState(seed.getAsJsonObject("healthIndexResults")) } }

object IndexRoutes {
    private const val BASE = "/api/healthindex"

    fun register(stub: BackendStub) {
        stub.route("GET", "$BASE/v1/questionary-template") { _ ->
            Reply.json(mapOf("templates" to listOf(mapOf("id" to HEALTH_TEMPLATE_ID))))
        }

        // A new questionary: the user's tests start over.
        stub.route("POST", "$BASE/v2/questionary") { call ->
            val userId = call.user().userId
            val templateId = call.query["questionaryTemplateId"]
            if (templateId != HEALTH_TEMPLATE_ID) throw StubError(400, "Unknown questionary template")
            stub.state.indexes.create(userId, templateId)
            Reply(200)
        }

        stub.route("GET", "$BASE/v1/questionary") { call ->
            val userId = call.user().userId
            val q = stub.state.indexes.of(userId)?.takeIf { call.query["type"] == null || it.type == call.query["type"] }
                ?: throw StubError(404, "No questionary")
            Reply.json(mapOf("id" to q.id))
        }

        stub.route("DELETE", "$BASE/v1/questionary/{id}") { call ->
            val userId = call.user().userId
            val q = stub.state.indexes.of(userId)
            if (q == null || q.id != call.params.getValue("id")) throw StubError(404, "No questionary")
            stub.state.indexes.delete(userId, q.id)
            Reply(200)
        }

        // Without a questionary both indexes are "Created": no test taken yet.
        stub.route("GET", "$BASE/v1/questionary/currentStatus") { call ->
            val userId = call.user().userId
            val q = stub.state.indexes.of(userId)
            Reply.json(JsonObject().apply {
                addProperty("healthIndexStatus", q?.healthStatus ?: "Created")
                q?.healthPercent?.let { addProperty("healthIndexPercent", it) }
                addProperty("stressIndexStatus", q?.stressStatus ?: "Created")
                q?.stressLevel?.let { addProperty("stressLevel", it) }
                stub.state.indexes.rating(userId)?.let { addProperty("rating", it) }
            })
        }

        stub.route("GET", "$BASE/v1/questionary/percentageResult") { call ->
            val percent = stub.state.indexes.of(call.user().userId)?.healthPercent
                ?: throw StubError(404, "The health index is not computed")
            Reply.json(mapOf("percent" to percent))
        }

        // The personal risks of the kinds asked for; none before the health test is completed.
        stub.route("GET", "$BASE/v2/risks") { call ->
            val types = call.queryAll("riskTypes")
            val risks = stub.state.indexes.of(call.user().userId)?.risks.orEmpty()
            Reply.json(risks.filter { types.isEmpty() || it.get("riskType").asString in types })
        }

        stub.route("GET", "$BASE/v2/questionary/{id}/recommendations") { call ->
            val q = stub.state.indexes.of(call.user().userId)?.takeIf { it.id == call.params.getValue("id") }
                ?: throw StubError(404, "No questionary")
            Reply.json(q.recommendations ?: JsonObject())
        }
    }
}
