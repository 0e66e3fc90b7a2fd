// Agreement routes of the backend stand-in (see BackendStub.kt): the resources answer (the texts
// shown under screens, with the links of their agreement documents, and the partner clinics) and
// the documents themselves, which the app downloads to open.
package stub.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.WeakHashMap

/** An agreement document: its [title] (the words of a text that link to it) and its [text]. */
class AgreementDocument(val id: String, val title: String, val text: String)

class AgreementState(private val seed: JsonObject) {

    private val resources: JsonObject? = seed.getAsJsonObject("resources")

    /** Id -> document: data.json's "documents", else the two that sign-in asks consent to. */
    val documents: Map<String, AgreementDocument> =
        (seed.getAsJsonArray("documents")?.map { it.asJsonObject }?.associate { doc ->
            val id = doc.get("id").asString
            id to AgreementDocument(id, doc.get("title").asString, doc.get("text").asString)
        } ?: DEFAULT_DOCUMENTS.associateBy { it.id })

    /**
     * The hyperlink texts: data.json's, else one for each screen that shows one, linking every
     * document: the sign-in's names them, the profile's lists them after it, and the booking
     * confirmation's puts each at its "[index]". A link item naming a document id ("doc:terms")
     * points at that document here.
     */
    fun hyperLinks(baseUrl: String): JsonArray {
        val texts = resources?.getAsJsonArray("hyperLinks")?.deepCopy() ?: JsonArray().apply {
            add(hyperLink("registration", "Получая код, вы соглашаетесь с " + documents.values.joinToString(" и ") { it.title }))
            add(hyperLink("edit_profile", "Сохраняя данные, вы соглашаетесь с"))
            add(hyperLink("book_consultation", "Записываясь, вы соглашаетесь с " + documents.values.indices.joinToString(" и ") { "[$it]" }))
        }
        texts.map { it.asJsonObject }.forEach { text ->
            text.getAsJsonArray("links")?.map { it.asJsonObject }?.forEach { link ->
                link.get("item")?.asString?.let { link.addProperty("item", resolve(baseUrl, it)) }
            }
        }
        return texts
    }

    private fun hyperLink(type: String, text: String) = JsonObject().apply {
        addProperty("type", type)
        addProperty("text", text)
        add("links", JsonArray().apply {
            documents.values.forEach { doc ->
                add(JsonObject().apply {
                    addProperty("tag", doc.title)
                    addProperty("item", "doc:${doc.id}")
                })
            }
        })
    }

    fun clinics(): JsonArray = resources?.getAsJsonArray("clinics") ?: JsonArray()

    companion object {
        const val DOCUMENTS_PATH = "/api/MobileApiGateway/v1/documents/"

        fun documentUrl(baseUrl: String, id: String) = baseUrl.trimEnd('/') + DOCUMENTS_PATH + id

        /** [link] as the app gets it: one naming a document here ("doc:terms") becomes its URL. */
        fun resolve(baseUrl: String, link: String) =
            if (link.startsWith("doc:")) documentUrl(baseUrl, link.removePrefix("doc:")) else link

        /** Used while data.json names no documents. */
        private val DEFAULT_DOCUMENTS = listOf(
            AgreementDocument(
                "terms", "условиями использования",
                "Условия использования приложения.\n\nПриложение даёт доступ к услугам программы " +
                    "по подписке или коду доступа. Пользователь входит по номеру телефона.",
            ),
            AgreementDocument(
                "personal-data", "согласием на обработку персональных данных",
                "Согласие на обработку персональных данных.\n\nПользователь соглашается на обработку " +
                    "номера телефона и данных, которые он вводит, для оказания услуг программы.",
            ),
        )
    }
}

private val agreementStates = WeakHashMap<StubState, AgreementState>()

val StubState.agreements: AgreementState
    get() = synchronized(agreementStates) { agreementStates.getOrPut(this) { AgreementState(seed) } }

object AgreementRoutes {

    fun register(stub: BackendStub) {
        stub.route("GET", "/api/MobileApiGateway/v1/resources") { _ ->
            val state = stub.state.agreements
            Reply.json(JsonObject().apply {
                add("hyperLinks", state.hyperLinks(stub.baseUrl))
                add("clinics", state.clinics())
            })
        }
        stub.route("GET", AgreementState.DOCUMENTS_PATH + "{id}") { call ->
            val doc = stub.state.agreements.documents[call.params["id"]]
                ?: throw StubError(404, "No such document")
            Reply(200, doc.text, "text/plain; charset=utf-8")
        }
    }
}
