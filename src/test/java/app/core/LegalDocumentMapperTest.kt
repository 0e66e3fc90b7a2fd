/*
 * Decodes two legal document responses from JSON, one of them with a null name and URL. It checks
 * that LegalDocumentMapper keeps the first pair as given, turns the nulls into empty strings and
 * keeps the order.
 */
package app.core

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

class LegalDocumentMapperTest {

    @Test
    fun missingNamesAndLinksBecomeEmpty() {
        val body = """[{"documentName":"Оферта","url":"https://docs.example/offer.pdf"},
            {"documentName":null,"url":null}]"""
        val responses = Json.decodeFromString(ListSerializer(LegalDocumentResponse.serializer()), body)

        val links = LegalDocumentMapper().mapLegalDocuments(responses)

        assertEquals(
            listOf("Оферта" to "https://docs.example/offer.pdf", "" to ""),
            links.map { it.documentName to it.url },
        )
    }
}
