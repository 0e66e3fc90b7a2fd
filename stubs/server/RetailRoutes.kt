// Retail routes of the backend stand-in (see BackendStub.kt): the paid offers of a product (the
// app's RetailService), read from data.json's "offers": {"<productId>": [offer, …]}.
package stub.server

import com.google.gson.JsonArray

object RetailRoutes {
    fun register(stub: BackendStub) {
        stub.route("GET", "/api/retail/v2/offer/all/{productId}") { call ->
            call.user()
            Reply.json(stub.state.seed.getAsJsonObject("offers")?.getAsJsonArray(call.params.getValue("productId")) ?: JsonArray())
        }
    }
}
