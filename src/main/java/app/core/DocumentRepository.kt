/*
 * Creates a document by copying the given fields into a request body, posting it through the api
 * and turning the response into a Document2 with the mapper. The whole call runs on the IO
 * dispatcher, so callers may invoke it from the main thread.
 */
package app.core

import java.time.ZonedDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.dranenix.sdk.budu_sdk.impl.api.budu_documents.requests.PostV4DocumentBuduDocumentsRequestBody

/**
 * Repository implementation for documents
 */
class DocumentRepository(
    private val api: BuduDocumentsApi,
    private val mapper: DocumentMapper
) : DocumentCreator {

    override suspend fun createDocument(
        dateTime: ZonedDateTime,
        signature: String,
        metadata: String,
        file: String,
        thumbnail: String,
        backupIds: List<String>,
        id: String
    ): Document2 = withContext(Dispatchers.IO) {
        // Arguments are passed by position, so their order must follow the request body's
        // constructor. The single file string is sent as a one-element list.
        val requestBody = PostV4DocumentBuduDocumentsRequestBody(
            dateTime,
            signature,
            metadata,
            listOf(file),
            thumbnail,
            backupIds,
            id
        )
        val response = api.postV4DocumentBuduDocuments(requestBody)
        mapper.map(response)
    }
}
