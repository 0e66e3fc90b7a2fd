// Telemedicine booking routes of the backend stand-in (see BackendStub.kt): the specialities
// (data.json's "telemedSpecialities") and the check before an urgent consultation (HEAD on the
// consultations: 409 while the user's urgent consultation, from the medical card's consultations,
// is still open).
package stub.server

import com.google.gson.JsonArray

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
    }
}
