package app.core

/**
 * The medical card's documents as the documents tab, the document editor and the chat use them:
 * the tags, a filtered page of documents, a new document, and deletion; and the legal documents
 * of the legal info screen. [DocumentsRepositoryImpl] holds them.
 */
interface DocumentsRepository {
    /** The legal documents, each a name and its link. */
    suspend fun loadLegalDocuments(): List<DocumentLink>

    /** Every tag; [TagKmpModel.hasDocuments] says whether any document carries it. */
    suspend fun getTags(): List<TagKmpModel>

    /** The documents filtered by [tagIds] (all of them for none), sorted by [orderBy], [top] after [skip]. */
    suspend fun getDocuments(tagIds: List<String>, orderBy: List<String>, top: Int, skip: Int): List<DocumentKmpModel>

    suspend fun deleteDocument(docId: String)

    /** Adds [document] to the medical card. */
    suspend fun createDocument(document: NewDocumentModel): DocumentKmpModel
}

/**
 * The documents repository over the documents backend that [config] points at. No legal documents
 * are held on the device, so each load of them asks the service.
 */
fun documentsRepositoryOf(config: ClientConfig): DocumentsRepository =
    DocumentsRepositoryImpl(config.toFlowAdapter(), LegalDocumentMapper(), ItemSource { null }, TagMapper(), DocumentKmpModelMapper())
