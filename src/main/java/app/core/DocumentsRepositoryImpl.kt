package app.core

import app.core.iU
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
    override suspend fun loadLegalDocuments() = withContext(iU.b()) {
        filesKmpSource.items
            ?: legalDocumentsMapper.map(documentsService.getLegalDocuments())
    }

    override suspend fun fetchDocuments(
        legalIds: List<String>,
        myIds: List<String>,
        skip: Int?,
        top: Int
    ) = withContext(iU.b()) {
        // skip may be null. Only the page's items are mapped, and any other fields of the response
        // are dropped.
        documentsService.getDocuments(
            ownerIds = myIds,
            legalServiceIds = legalIds,
            skip = skip,
            top = top
        ).items
            .map { documentKmpModelMapper.map(it) }
    }

    override suspend fun loadTags() = withContext(iU.b()) {
        documentsService.getTags().map {
            tagMapper.map(it)
        }
    }

    /**
     * The request takes a list of file ids, but exactly one is sent. title goes out as name and
     * activityId as appointmentId.
     */
    override suspend fun uploadDocument(document: NewDocumentModel) = withContext(iU.b()) {
        documentsService.addDocument(
            AddDocumentRequest(
                creationDate = document.creationDate,
                name = document.title,
                fileName = document.fileName,
                fileIds = listOf(document.fileId),
                route = document.route,
                tags = document.tags,
                appointmentId = document.activityId
            )
        ).let { documentKmpModelMapper.map(it) }
    }


    override suspend fun syncDocument(id: String) {
        withContext(iU.b()) {
            documentsService.syncDocument(
                id = id,
            )
        }
    }

}
