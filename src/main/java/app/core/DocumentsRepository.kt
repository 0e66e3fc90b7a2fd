package app.core

/**
 * The medical card's documents as the documents tab, the document editor and the chat use them:
 * the tags, a filtered page of documents, a new document, and deletion.
 */
interface DocumentsRepository {
    /** Every tag; [TagKmpModel.hasDocuments] says whether any document carries it. */
    suspend fun getTags(): List<TagKmpModel>

    /** The documents filtered by [tagIds] (all of them for none), sorted by [orderBy], [top] after [skip]. */
    suspend fun getDocuments(tagIds: List<String>, orderBy: List<String>, top: Int, skip: Int): List<DocumentKmpModel>

    suspend fun deleteDocument(docId: String)

    /** Adds [document] to the medical card. */
    suspend fun createDocument(document: NewDocumentModel): DocumentKmpModel
}
