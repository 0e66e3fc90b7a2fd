// Guarantee letter routes of the backend stand-in (see BackendStub.kt): each user's letters (seeded
// from data.json's "users" entry, "guaranteeLetters") and the making of a letter's PDF. Asking for
// a letter's PDF starts a generation; the first status read finds it still in progress, the next
// one makes the PDF, keeps it with the uploaded files (see FileRoutes.kt) and gives its id.
package stub.server

import com.google.gson.JsonObject
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

/** A letter's PDF being made; [polls] counts the status reads. */
class StubGeneration(val id: String, val letter: JsonObject, var polls: Int = 0)

class GuaranteeState(private val seed: JsonObject) {
    val letters = ConcurrentHashMap<String, MutableList<JsonObject>>()
    val generations = ConcurrentHashMap<String, StubGeneration>()

    /** The user's letters as the app reads them; a user the seed doesn't know has none. */
    fun of(userId: String): MutableList<JsonObject> = letters.getOrPut(userId) { seed.seededList(userId, "guaranteeLetters") }
}

private val guaranteeStates = WeakHashMap<StubState, GuaranteeState>()

/** The guarantee letter part of the backend's state. */
val StubState.guarantee: GuaranteeState
    get() = synchronized(guaranteeStates) { guaranteeStates.getOrPut(this) { GuaranteeState(seed) } }

object GuaranteeRoutes {

    fun register(stub: BackendStub) {
        stub.route("GET", "/api/guarantee/v1/letters") { call ->
            Reply.json(stub.state.guarantee.of(call.user().userId))
        }

        // The generation's id, as a JSON string.
        stub.route("POST", "/api/guarantee/v1/letters/{policyId}/{misLetterId}/generation") { call ->
            val letter = stub.state.guarantee.of(call.user().userId).firstOrNull {
                it.get("policyId")?.asString == call.params["policyId"] && it.get("misLetterId")?.asString == call.params["misLetterId"]
            } ?: throw StubError(404, "No such letter")
            if (letter.get("status")?.asString == "Withdrawn") throw StubError(409, "The letter is withdrawn")
            val generation = StubGeneration(UUID.randomUUID().toString(), letter)
            stub.state.guarantee.generations[generation.id] = generation
            letter.addProperty("generationStatus", "InProgress")
            Reply.json(generation.id)
        }

        stub.route("GET", "/api/guarantee/v1/generations/{id}") { call ->
            call.user()
            val generation = stub.state.guarantee.generations[call.params["id"]] ?: throw StubError(404, "No such generation")
            val letter = generation.letter
            if (generation.polls++ > 0 && letter.get("generationStatus").asString == "InProgress") {
                val file = StoredFile(UUID.randomUUID().toString(), "letter.pdf", "application/pdf", letterPdf(letter))
                stub.state.files[file.id] = file
                letter.addProperty("externalFileId", file.id)
                letter.addProperty("generationStatus", "Complete")
            }
            Reply.json(JsonObject().apply {
                add("status", letter.get("generationStatus"))
                add("externalFileId", letter.get("externalFileId"))
            })
        }
    }

    /** A one-page PDF with the letter's number, policy and term. */
    private fun letterPdf(letter: JsonObject): ByteArray {
        fun field(name: String) = letter.get(name)?.takeUnless { it.isJsonNull }?.asString.orEmpty()
        return onePagePdf(listOf("Guarantee letter ${field("lpuGuaranteeLetterNumber")}", "Policy ${field("policyNumber")}",
            "Valid ${field("validityFrom").take(10)} - ${field("validityTo").take(10)}"))
    }
}

/** A one-page PDF showing [lines] (Latin text). */
fun onePagePdf(lines: List<String>): ByteArray {
    val text = lines.mapIndexed { i, line -> "BT /F1 14 Tf 72 ${760 - 24 * i} Td (${line.replace("(", "\\(").replace(")", "\\)")}) Tj ET" }
        .joinToString("\n")
    val objects = listOf(
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
        "<< /Length ${text.length} >>\nstream\n$text\nendstream",
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
    )
    val pdf = StringBuilder("%PDF-1.4\n")
    val offsets = objects.mapIndexed { i, body -> pdf.length.also { pdf.append("${i + 1} 0 obj\n$body\nendobj\n") } }
    val xref = pdf.length
    pdf.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
    offsets.forEach { pdf.append("%010d 00000 n \n".format(it)) }
    pdf.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
    return pdf.toString().toByteArray(Charsets.ISO_8859_1)
}
