package app.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DocumentsRepositoryImpl(
    private val documentsService: DocumentService,
    private val legalDocumentsMapper: LegalDocumentMapper,
    private val filesKmpSource: ItemSource,
    private val tagMapper: TagMapper,
    private val documentKmpModelMapper: DocumentKmpModelMapper,
) : DocumentsRepository {


    /**
     * Items already held by filesKmpSource win, and the service is only called when they are null.
     */
    override suspend fun loadLegalDocuments() = withContext(Dispatchers.IO) {
        filesKmpSource.items
            ?: legalDocumentsMapper.mapLegalDocuments(documentsService.getLegalDocuments())
    }

    override suspend fun getDocuments(
        tagIds: List<String>,
        orderBy: List<String>,
        top: Int,
        skip: Int
    ) = withContext(Dispatchers.IO) {
        // Only the page's items are mapped, and any other fields of the response are dropped.
        documentsService.getDocuments(
            order = orderBy,
            tags = tagIds,
            count = top,
            skip = skip
        ).items
            .map { documentKmpModelMapper.map(it) }
    }

    override suspend fun getTags() = withContext(Dispatchers.IO) {
        documentsService.getTags().map {
            tagMapper.mapTagResponse(it)
        }
    }

    /**
     * The request takes a list of file ids, but exactly one is sent. The file id travels as the
     * document's url, the service route as its type and the event as its activity.
     */
    override suspend fun createDocument(document: NewDocumentModel) = withContext(Dispatchers.IO) {
        documentsService.createDocument(
            AddDocumentRequest(
                creationDate = document.createdAt,
                title = document.title,
                fileName = document.filename,
                fileIds = listOf(document.url),
                route = document.type,
                tags = document.tags,
                activityId = document.event
            )
        ).let { documentKmpModelMapper.map(it) }
    }


    override suspend fun deleteDocument(docId: String) {
        withContext(Dispatchers.IO) {
            documentsService.deleteDocument(docId)
        }
    }

}
