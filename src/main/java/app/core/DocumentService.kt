package app.core

/**
 * The medical documents: list (filtered by tags, paged), tags, legal documents, upload and delete;
 * [FlowAdapterImpl] makes the calls.
 */
interface DocumentService {
    suspend fun deleteDocument(documentId: String)

    suspend fun getTags(): List<TagResponse>

    suspend fun getLegalDocuments(): List<LegalDocumentResponse>

    suspend fun createDocument(request: AddDocumentRequest?): DocumentResponse

    suspend fun getDocuments(order: List<String>?, tags: List<String>?, count: Int?, skip: Int): DocumentsResponse
}

/** The documents service under the name [FlowAdapterImpl] implements it by. */
typealias FlowAdapter2 = DocumentService
