// Retail routes of the backend stand-in (see BackendStub.kt): the paid offers of a product (the
// app's RetailService), read from data.json's "offers": {"<productId>": [offer, …]}, and the product
// that pays for a speciality's consultation: the one an offer sells for it (404 when none does);
// whether an order exists: one of the user's orders has that id or is for that consultation.
package stub.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object RetailRoutes {
    fun register(stub: BackendStub) {
        stub.route("GET", "/api/retail/v2/offer/all/{productId}") { call ->
            call.user()
            Reply.json(stub.state.seed.getAsJsonObject("offers")?.getAsJsonArray(call.params.getValue("productId")) ?: JsonArray())
        }
        stub.route("GET", "/api/retail/v1/product/type/{type}") { call ->
            call.user()
            stub.state.seed.getAsJsonObject("offers")?.entrySet().orEmpty().flatMap { it.value.asJsonArray }
                .map { it.asJsonObject.getAsJsonObject("product") }.firstOrNull { it.get("specialityId")?.asString == call.params.getValue("type") }
                ?.let { Reply.json(it) } ?: throw StubError(404, "No product for this speciality")
        }
        stub.route("GET", "/api/retail/v1/order/orders/{id}") { call ->
            val id = call.params.getValue("id")
            val exists = stub.state.cards.ordersOf(call.user().userId).any { it.get("id")?.asString == id || it.get("consultationId")?.asString == id }
            Reply.json(JsonObject().apply { addProperty("isOrderExists", exists) })
        }
    }
}
