package app.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * [DocumentsRepository] over the documents backend ([DocumentService]): the tags, a filtered page of
 * documents, a new document, and deletion. (DocumentsRepositoryImpl is written against another version of the
 * service: owner and legal ids, upload and sync.)
 */
class DocumentsKmpRepository(
    private val documentsService: DocumentService,
    private val tagMapper: TagMapper = TagMapper(),
    private val documentKmpModelMapper: DocumentKmpModelMapper = DocumentKmpModelMapper(),
) : DocumentsRepository {

    override suspend fun getTags(): List<TagKmpModel> = withContext(Dispatchers.IO) {
        documentsService.getTags().map { tagMapper.mapTagResponse(it) }
    }

    override suspend fun getDocuments(
        tagIds: List<String>,
        orderBy: List<String>,
        top: Int,
        skip: Int
    ): List<DocumentKmpModel> = withContext(Dispatchers.IO) {
        documentsService.getDocuments(order = orderBy, tags = tagIds, count = top, skip = skip)
            .items
            .map { documentKmpModelMapper.map(it) }
    }

    /** The legal documents, each a name and its link (the legal info screen's list). */
    suspend fun fetchDocuments(): List<DocumentLink> = withContext(Dispatchers.IO) {
        LegalDocumentMapper().mapLegalDocuments(documentsService.getLegalDocuments())
    }

    override suspend fun deleteDocument(docId: String) = withContext(Dispatchers.IO) {
        documentsService.deleteDocument(docId)
    }

    override suspend fun createDocument(document: NewDocumentModel): DocumentKmpModel = withContext(Dispatchers.IO) {
        val request = AddDocumentRequest(
            creationDate = document.createdAt,
            title = document.title,
            fileName = document.filename,
            fileIds = listOf(document.url),
            route = document.type,
            tags = document.tags,
            activityId = document.event,
        )
        documentKmpModelMapper.map(documentsService.createDocument(request))
    }
}
