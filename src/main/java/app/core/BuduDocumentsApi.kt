package app.core

import java.time.ZonedDateTime
import retrofit2.http.Body
import retrofit2.http.POST
import ru.dranenix.sdk.budu_sdk.impl.api.budu_documents.objects.DocumentBuduDocumentsApiObject
import ru.dranenix.sdk.budu_sdk.impl.api.budu_documents.requests.PostV4DocumentBuduDocumentsRequestBody

/** The SDK's document service (metadocument). */
interface BuduDocumentsApi {
    /** Files a document over the uploaded files the body names. */
    @POST("v4/document")
    suspend fun postV4DocumentBuduDocuments(
        @Body body: PostV4DocumentBuduDocumentsRequestBody
    ): DocumentBuduDocumentsApiObject
}

/** The document service as ProfileModuleKt names it. */
typealias DocumentsApi = BuduDocumentsApi

/** Files a document ([DocumentRepository]). */
interface DocumentCreator {
    suspend fun createDocument(
        dateTime: ZonedDateTime,
        signature: String,
        metadata: String,
        file: String,
        thumbnail: String,
        backupIds: List<String>,
        id: String
    ): Document2
}
