/*
 * Drives BackendStub's notification and proposal routes over plain java.net.http, with the stub
 * loaded from its data file. Each test opens a signed-in session straight in the stub's state to
 * get a bearer token, skipping the sign-in routes. It then checks that reading all notifications
 * leaves none new, and that a proposal acted on drops out of the list.
 */
package app.core

import com.google.gson.JsonParser
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import stub.server.BackendStub
import stub.server.StubProposal
import stub.server.home

class HomeRoutesTest {

    private val http = HttpClient.newHttpClient()

    /**
     * Strips a leading "/" so the path can be joined onto baseUrl either way. An empty body is
     * sent as noBody, which the bodiless PATCH relies on.
     */
    private fun BackendStub.call(method: String, path: String, token: String, body: String = ""): HttpResponse<String> =
        http.send(
            HttpRequest.newBuilder(URI.create(baseUrl + path.removePrefix("/")))
                .header("Authorization", "Bearer $token")
                .method(method, if (body.isEmpty()) HttpRequest.BodyPublishers.noBody() else HttpRequest.BodyPublishers.ofString(body))
                .build(),
            HttpResponse.BodyHandlers.ofString(),
        )

    /**
     * getValue throws NoSuchElementException if the session map has no "accessToken".
     */
    private fun BackendStub.signIn(userId: String): String =
        state.openSession(userId, guest = false).getValue("accessToken")

    @Test
    fun readAllLeavesNoNewNotifications() {
        BackendStub(File("stubs/server/data.json")).start().use { stub ->
            val token = stub.signIn("u1")
            repeat(3) { stub.home.notify("u1", "Promo $it", "Code CODE$it") }

            // A null itemIdList together with all=true asks for every notification to be marked
            // read, not a chosen few.
            stub.call("POST", "api/v1/public/mobile/notification/read", token, """{"itemIdList":null,"all":true}""")

            val list = JsonParser.parseString(
                stub.call("GET", "api/v1/public/mobile/notification/list?count=20&page=1", token).body()
            ).asJsonObject.getAsJsonObject("data")
            // count=20 on page 1 covers all three items, so the page checks the whole list.
            // Example: three items with isNew false, and a new count of 0.
            assertEquals(0, list.get("itemNewCount").asInt)
            assertEquals(3, list.getAsJsonArray("itemList").count { !it.asJsonObject.get("isNew").asBoolean })
        }
    }

    @Test
    fun aProposalActedOnIsNotOfferedAgain() {
        BackendStub(File("stubs/server/data.json")).start().use { stub ->
            val token = stub.signIn("u1")
            stub.home.proposalsOf("u1") += listOf(StubProposal("p1", "Check-up"), StubProposal("p2", "Vitamins"))

            assertEquals(200, stub.call("PATCH", "api/proposals/v1/Proposal/p1", token).statusCode())

            // The list response is a bare JSON array of proposals, each read by its "id".
            val ids = JsonParser.parseString(stub.call("GET", "api/proposals/v1/Proposal", token).body())
                .asJsonArray.map { it.asJsonObject.get("id").asString }
            // Only p2 is left, so p1 was removed by the PATCH and not just reordered.
            assertEquals(listOf("p2"), ids)
        }
    }
}
