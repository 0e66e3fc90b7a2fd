// Card and order routes of the backend stand-in (see BackendStub.kt): each user's saved cards and
// orders with their payments (seeded from data.json's "users" entry, "cards" and "orders"; a
// payment's made receipt is kept with the files, see FileRoutes.kt), and the binding of a card.
// Binding a card opens the payment provider's page, stood in for by a plain form here: a card
// number of 16 digits is saved and the page goes on to the app's success URL, anything else to its
// fail URL. Nothing is saved until the form is sent.
package stub.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

/** A card binding waiting for its payment page to be sent. */
class StubCardBinding(val userId: String, val successUrl: String, val failUrl: String)

class CardState(private val state: StubState) {
    val cards = ConcurrentHashMap<String, MutableList<JsonObject>>()
    val orders = ConcurrentHashMap<String, MutableList<JsonObject>>()
    val bindings = ConcurrentHashMap<String, StubCardBinding>()

    fun cardsOf(userId: String): MutableList<JsonObject> = cards.getOrPut(userId) { state.seed.seededList(userId, "cards") }

    /** The user's orders, each with its "payments"; a made receipt's PDF is kept as a file. */
    fun ordersOf(userId: String): MutableList<JsonObject> = orders.getOrPut(userId) {
        state.seed.seededList(userId, "orders").onEach { order ->
            order.getAsJsonArray("payments")?.map { it.asJsonObject }
                ?.filter { it.get("receiptGenerationStatus")?.asString == "Success" }
                ?.forEach { payment ->
                    val id = payment.get("receiptFileId").asString
                    val pdf = onePagePdf(listOf("Receipt ${payment.get("paymentId").asString}", "Amount ${payment.get("amount").asString} RUB"))
                    state.files[id] = StoredFile(id, "receipt.pdf", "application/pdf", pdf)
                }
        }
    }
}

private val cardStates = WeakHashMap<StubState, CardState>()

/** The cards and orders part of the backend's state. */
val StubState.cards: CardState
    get() = synchronized(cardStates) { cardStates.getOrPut(this) { CardState(this) } }

object CardRoutes {

    fun register(stub: BackendStub) {
        stub.route("GET", "/api/payment/v1/card") { call ->
            Reply.json(stub.state.cards.cardsOf(call.user().userId))
        }

        stub.route("DELETE", "/api/payment/v1/card") { call ->
            val cardId = call.headers["cardid"] ?: throw StubError(400, "No card id")
            if (!stub.state.cards.cardsOf(call.user().userId).removeIf { it.get("cardId").asString == cardId }) {
                throw StubError(404, "No such card")
            }
            Reply(200)
        }

        stub.route("POST", "/api/orders/v1/orders/recurrent/init") { call ->
            val body = call.json()
            val id = UUID.randomUUID().toString()
            stub.state.cards.bindings[id] = StubCardBinding(call.user().userId, body.get("successURL").asString, body.get("failURL").asString)
            Reply.json(JsonObject().apply {
                add("payment", JsonObject().apply { addProperty("paymentUrl", "${stub.baseUrl}payment/form/$id") })
            })
        }

        // The payment provider's page; sending its form (the card number as "pan") ends the binding.
        stub.route("GET", "/payment/form/{id}") { call ->
            val pan = call.query["pan"]
                ?: return@route stub.state.cards.bindings[call.params["id"]]?.let {
                    Reply(200, "<html><body><form method=\"get\"><input name=\"pan\" inputmode=\"numeric\">" +
                        "<button type=\"submit\">Pay</button></form></body></html>", "text/html; charset=utf-8")
                } ?: throw StubError(404, "No such payment")
            val binding = stub.state.cards.bindings.remove(call.params["id"]) ?: throw StubError(404, "No such payment")
            val next = if (pan.matches(Regex("\\d{16}"))) {
                stub.state.cards.cardsOf(binding.userId).add(JsonObject().apply {
                    addProperty("cardId", UUID.randomUUID().toString())
                    addProperty("pan", pan.take(6) + "******" + pan.takeLast(4))
                })
                binding.successUrl
            } else {
                binding.failUrl
            }
            Reply(200, "<html><head><meta http-equiv=\"refresh\" content=\"0; url=$next\"></head></html>", "text/html; charset=utf-8")
        }

        // A page ("Page" from 1, "Count" to a page) of the user's orders, the newest first.
        stub.route("GET", "/api/orders/v2/orders") { call ->
            val page = call.headers["page"]?.toIntOrNull() ?: 1
            val count = call.headers["count"]?.toIntOrNull() ?: 20
            val orders = stub.state.cards.ordersOf(call.user().userId)
                .sortedByDescending { it.get("createDateUtc")?.asString.orEmpty() }
                .drop((page - 1) * count).take(count)
            Reply.json(JsonObject().apply { add("data", JsonArray().apply { orders.forEach { add(it.deepCopy().apply { remove("payments") }) } }) })
        }

        stub.route("GET", "/api/orders/v2/orders/{id}") { call ->
            val order = stub.state.cards.ordersOf(call.user().userId).firstOrNull { it.get("id").asString == call.params["id"] }
                ?: throw StubError(404, "No such order")
            Reply.json(JsonObject().apply {
                add("order", order.deepCopy().apply { remove("payments") })
                add("payments", order.get("payments") ?: JsonArray())
            })
        }
    }
}
