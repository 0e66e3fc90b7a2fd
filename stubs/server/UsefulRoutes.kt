// Useful-section routes of the backend stand-in (see BackendStub.kt): the popular questions and
// which of them each user has read, the meditations with their audio, and the meditation partner's
// promo codes. The questions, meditations and codes come from data.json's "useful"; a user's read
// questions from their "readQuestions".
package stub.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.ByteArrayOutputStream
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.sin

/** User id -> the ids of the popular questions that user has read, and the promo code handed out. */
class UsefulState(private val seed: JsonObject) {
    private val read = ConcurrentHashMap<String, MutableSet<String>>()
    private val promoCodes = ConcurrentHashMap<String, String>()

    /** The user's promo code: the next one of the pool on the first ask, then the same; null once the pool runs out. */
    @Synchronized
    fun promoCode(userId: String): String? = promoCodes[userId] ?: useful.getAsJsonArray("promoCodes")
        ?.map { it.asString }?.firstOrNull { it !in promoCodes.values }?.also { promoCodes[userId] = it }

    fun readBy(userId: String): MutableSet<String> = read.getOrPut(userId) {
        val seeded = seed.seededUser(userId)?.getAsJsonArray("readQuestions")?.map { it.asString }.orEmpty()
        ConcurrentHashMap.newKeySet<String>().apply { addAll(seeded) }
    }

    val useful: JsonObject get() = seed.getAsJsonObject("useful") ?: JsonObject()
}

private val usefulStates = WeakHashMap<StubState, UsefulState>()

val StubState.useful: UsefulState
    get() = synchronized(usefulStates) { usefulStates.getOrPut(this) { UsefulState(seed) } }

object UsefulRoutes {

    fun register(stub: BackendStub) {
        stub.route("GET", "/webview/api/popular-questions") { _ ->
            Reply.json(JsonObject().apply { add("data", stub.state.useful.useful.getAsJsonArray("popularQuestions") ?: JsonArray()) })
        }
        stub.route("GET", "/api/proposals/v1/PopularQuestionsReadByUser") { call ->
            val userId = call.user().userId
            Reply.json(mapOf("userId" to userId, "popularQuestions" to stub.state.useful.readBy(userId).map { mapOf("id" to it) }))
        }
        // The meditations of one kind (the app asks for its own, "budu"); an unknown kind has none.
        stub.route("GET", "/webview/api/meditopia/{type}") { call ->
            val kinds = stub.state.useful.useful.getAsJsonObject("meditations")
            Reply.json(kinds?.getAsJsonArray(call.params.getValue("type")) ?: JsonArray())
        }
        stub.route("GET", "/api/promocodes/v1/meditopia/promocode") { call ->
            Reply.json(JsonObject().apply { addProperty("promocode", stub.state.useful.promoCode(call.user().userId)) })
        }
        // A meditation's audio: a quiet tone as long as the meditation that names it.
        stub.route("GET", "/api/media/meditations/{file}") { call ->
            val meditation = stub.state.useful.useful.getAsJsonObject("meditations")?.entrySet()
                ?.flatMap { it.value.asJsonArray.map { m -> m.asJsonObject } }
                ?.firstOrNull { it.get("audioUrl")?.asString == "/media/meditations/" + call.params.getValue("file") }
                ?: throw StubError(404, "No such audio")
            Reply(200, contentType = "audio/wav", raw = tone(meditation.get("audioDuration").asInt))
        }
    }

    /** [seconds] of a quiet 440 Hz tone as 8 kHz 8-bit mono WAV. */
    private fun tone(seconds: Int): ByteArray {
        val rate = 8000
        val samples = ByteArray(rate * seconds) { i -> (128 + 20 * sin(2 * Math.PI * 440 * i / rate)).toInt().toByte() }
        return ByteArrayOutputStream().apply {
            fun text(s: String) = write(s.toByteArray(Charsets.US_ASCII))
            fun int(v: Int, bytes: Int) = repeat(bytes) { write((v shr (8 * it)) and 0xff) }
            text("RIFF"); int(36 + samples.size, 4); text("WAVE")
            text("fmt "); int(16, 4); int(1, 2); int(1, 2); int(rate, 4); int(rate, 4); int(1, 2); int(8, 2)
            text("data"); int(samples.size, 4); write(samples)
        }.toByteArray()
    }
}
