/*
 * Holds the documents screen state in one DocumentsUiState flow: it loads tags and documents from
 * the repository, filters documents by active tags and deletes documents while showing an
 * in-progress marker. From construction it observes clientGuestHandler auth states through
 * AuthStateCollector, which calls back into loadData. Every change goes through updateState.
 * reloadDocuments cancels its previous job before starting a new query. deletingIds is shared by
 * deletion and reloading, so a document that is being deleted keeps its marker after a reload.
 */
package app.core

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

public class DocumentsListViewModel(
    private val documentUiModelMapper: DocumentUiModelMapper,
    private val documentsScreensStarter: DocumentsScreensStarter,
    private val systemMessageNotifier: SystemMessageNotifier,
    private val resourcesProvider: ResourcesProvider,
    internal val clientGuestHandler: ClientGuestHandler,
    private val authInteractor: AuthInteractor,
    private val authStarter: AuthStarter,
    private val authFlowNextActionProvider: AuthFlowNextActionProvider,
    private val nonFatalExceptionsLogger: NonFatalExceptionsLogger,
    private val documentsKmpRepository: DocumentsRepository,
    analyticsProvider: AnalyticsProvider,
    router: Router,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseDataPresenter(
    analyticsProvider = analyticsProvider,
    router = router,
    launchStarter = launchStarter,
    exceptionHandlers = exceptionHandlers,
) {

    public interface DocumentsListViewModelFactory {

        public fun create(): DocumentsListViewModel
    }

    /**
     * Job of the latest document query, which reloadDocuments cancels before launching another.
     */
    private var currentJob: Job? = null
    /**
     * Set by setCurrentDocument, which is each row's download action, and read by showLoading.
     */
    private var currentDocument: DocumentKmpModel? = null

    /**
     * This same instance is returned by createState.
     */
    private val _state = MutableStateFlow(DocumentsUiState())

    // Ids of documents whose deletion is still in progress
    private val deletingIds = mutableListOf<String>()

    override fun createState(): MutableStateFlow<DocumentsUiState> {
        return _state
    }

    /**
     * Starts collecting auth states first, then runs the first non-refresh load.
     */
    init {
        observeAuthState()
        loadData()
    }

    override fun showError(message: String?) {
        // Treats the message as a document id. If a listed document has that id, it is deleted
        // through onSuccess; otherwise, including when the message is null, nothing happens.
        val documentUiModel = _state.value.documents.find { it.id == message } ?: return
        onSuccess(documentUiModel)
    }

    /**
     * Because updateState ignores nulls, documentForDelete is cleared by writing the
     * DocumentUiModel.EMPTY marker.
     */
    override fun onRetry() {
        updateState(
            documentForDelete = DocumentUiModel.EMPTY
        )
    }

    override fun showLoading() {
        // Throws IllegalStateException unless setCurrentDocument ran first.
        val document = checkNotNull(currentDocument) { "Document for download is null" }
        val documentParams = DocumentParams(
            document = documentUiModelMapper.map(document),
            downloadFile = true,
        )
        router.navigateTo(documentsScreensStarter.documentInfoScreen(documentParams))
    }

    override fun hideLoading() {
        updateState(
            needRequestPermission = false
        )
    }

    /**
     * Toggles a tag. contains uses the set's equality, while removeTag matches only by tagName.
     */
    override fun handleEvent(tagModel: TagKmpModel) {
        if (_state.value.activeTags.contains(tagModel)) {
            removeTag(tagModel)
        } else {
            addTag(tagModel)
        }
    }

    fun setCurrentDocument(document: DocumentKmpModel) {
        currentDocument = document
        updateState(
            needRequestPermission = true
        )
    }

    public fun removeTag(event: TagKmpModel) {
        // Matching by tagName lets callers pass a freshly built TagKmpModel, as onSuccess does.
        // The reload runs even when no active tag matched.
        val updatedTags = _state.value.activeTags.filter { it.tagName != event.tagName }
        reloadDocuments(updatedTags.map { it.tagName })
        updateState(
            activeTags = updatedTags.toSet()
        )
    }

    public fun addTag(event: TagKmpModel) {
        // Adding a tag that is already present leaves the set unchanged but still triggers a
        // reload.
        val updatedTags = _state.value.activeTags.toMutableSet()
        updatedTags.add(event)
        reloadDocuments(updatedTags.map { it.tagName })
        updateState(
            activeTags = updatedTags
        )
    }

    public fun onAuthClick() {
        router.navigateTo(
            authStarter.createAuthFlow(authFlowNextActionProvider.getNextAction())
        )
    }

    /**
     * Exactly one of loading and refreshing is raised. When the user is not authorized, both are
     * cleared and no repository call is made. The document query gets no tagIds, so it is sent
     * with an empty tag list whatever activeTags holds.
     */
    override fun loadData(refresh: Boolean) {
        updateState(
            loading = !refresh,
            refreshing = refresh
        )
        if (authInteractor.isAuthorized()) {
            loadSelectedDocuments()
            reloadDocuments(refresh = refresh)
        } else {
            updateState(
                loading = false,
                refreshing = false,
                authorized = false
            )
        }
    }

    public fun openDocument(document: DocumentKmpModel) {
        analyticsProvider.log(AnalyticsEvent.MedcardDocumentsClick)
        val documentParams = DocumentParams(
            document = documentUiModelMapper.map(document),
        )
        router.navigateTo(
            documentsScreensStarter.documentInfoScreen(documentParams)
        )
    }

    public fun shareDocument(document: DocumentKmpModel) {
        // Uses the same parameters as showLoading: downloadFile is set and shareFile is not.
        val documentParams = DocumentParams(
            document = documentUiModelMapper.map(document),
            downloadFile = true,
        )
        router.navigateTo(documentsScreensStarter.documentInfoScreen(documentParams))
    }

    public fun printDocument(document: DocumentKmpModel) {
        val documentParams = DocumentParams(
            document = documentUiModelMapper.map(document),
            shareFile = true,
        )
        router.navigateTo(
            documentsScreensStarter.documentInfoScreen(documentParams)
        )
    }

    /**
     * The id joins deletingIds and the row is marked DELETING before the repository call, so a
     * reload during the call keeps the marker. The row is dropped only after the delete and the
     * tag refresh succeed. Any failure goes to onDeleteFailed, and onFinally removes the id on
     * both paths.
     */
    override fun onSuccess(documentForDelete: DocumentUiModel) {
        launchSafely {
            // Deleting the same id twice adds it twice, and each finally removes one occurrence.
            deletingIds += listOf(documentForDelete.id)
            updateDocuments(
                _state.value.documents.map {
                    if (it.id == documentForDelete.id) {
                        it.copy(
                            documentState = DocumentState.DELETING
                        )
                    } else {
                        it
                    }
                }
            )
            documentsKmpRepository.deleteDocument(
                docId = documentForDelete.id
            )
            val updatedTags = documentsKmpRepository.getTags().filter { it.hasDocuments }.toSet()
            updateState(
                allTags = updatedTags
            )
            // Tags that no longer have documents are dropped from the active filter
            documentForDelete.tags?.forEach { tag ->
                if (!updatedTags.map { it.tagName }.contains(tag.tagName)) {
                    // Example: deleting a document tagged X and Y, when only Y still has
                    // documents, calls removeTag for X. That drops X from activeTags and reloads
                    // with the remaining names. The empty string and false do not matter because
                    // removeTag compares only tagName.
                    removeTag(TagKmpModel(tag.tagName, "", false))
                }
            }
            // Filters the state as it is now, not the list as it was when deletion started, so
            // rows replaced by a reload in the meantime are kept.
            updateDocuments(
                _state.value.documents.filter { it.id != documentForDelete.id }
            )
        }.catchErrors {
            onDeleteFailed(documentForDelete, it)
        }.onFinally {
            removeDeletingId(documentForDelete)
        }.start()
    }

    override fun onFailure(document: DocumentUiModel) {
        updateState(
            documentForDelete = document
        )
    }

    /**
     * Sets error to the empty string, which is non-null and so overwrites any earlier error.
     */
    public fun updateDocuments(newDocuments: List<DocumentUiModel>) {
        updateState(
            loading = false,
            refreshing = false,
            documents = newDocuments,
            authorized = true,
            downloadDocumentsWithTags = false,
            error = "",
        )
    }

    private fun observeAuthState() {
        // Collection runs in viewModelScope, so it stops when the ViewModel is cleared.
        viewModelScope.launch {
            clientGuestHandler.authStates().catchAndLog()
                .collect(
                    collector = AuthStateCollector(
                        viewModel = this@DocumentsListViewModel
                    )
                )
        }
    }

    private fun onDownloadFailed(throwable: Throwable) {
        // If mapError yields a null message, updateState keeps the previous error text.
        updateState(
            loading = false,
            error = mapError(throwable).message,
            refreshing = false,
            authorized = true,
            downloadDocumentsWithTags = false
        )
        nonFatalExceptionsLogger.log(DocumentsLoadThrowable(throwable))
        LoggerInstance.e(throwable)
    }

    /**
     * Failure path of the tag load. Unlike onDownloadFailed, it leaves downloadDocumentsWithTags
     * unchanged.
     */
    private fun onDocumentsLoadFailed(throwable: Throwable) {
        LoggerInstance.e(throwable)
        nonFatalExceptionsLogger.log(WrappedThrowable(throwable))
        updateState(
            loading = false,
            error = mapError(throwable).message,
            refreshing = false,
            authorized = true,
        )
    }

    private fun removeDeletingId(documentForDownload: DocumentUiModel) {
        // Removes one occurrence of the id; an absent id is ignored.
        deletingIds -= documentForDownload.id
    }

    private fun onDeleteFailed(documentForDownload: DocumentUiModel, throwable: Throwable) {
        // Returns the row to NONE, then reports the failure with the document's title.
        updateDocuments(
            _state.value.documents.map {
                if (it.id == documentForDownload.id) {
                    it.copy(
                        documentState = DocumentState.NONE
                    )
                } else {
                    it
                }
            }
        )
        systemMessageNotifier.showMessage(
            message = resourcesProvider.getString(
                R.string.document_delete_error_message,
                documentForDownload.displayTitle
            ),
            color = ColorResources.support_104,
        )
    }

    /**
     * Keeps only tags that still have documents as allTags. This runs alongside the document query
     * that loadData starts next.
     */
    private fun loadSelectedDocuments() {
        launchSafely {
            val updatedTags = documentsKmpRepository.getTags().filter { it.hasDocuments }.toSet()
            updateState(
                loading = false,
                allTags = updatedTags,
                authorized = true
            )
        }.catchErrors {
            onDocumentsLoadFailed(it)
        }.start()
    }

    private fun reloadDocuments(tagIds: List<String>? = null, refresh: Boolean = false) {
        currentJob?.cancel()
        currentJob = launchSafely {
            updateState(
                loading = !refresh,
                refreshing = refresh,
                downloadDocumentsWithTags = true
            )
            // Requests one page of up to 1000 documents, newest uploads first. A null tagIds is
            // sent as an empty list.
            val documents = documentsKmpRepository.getDocuments(
                tagIds = tagIds.orEmpty(),
                orderBy = listOf("UploadDateDesc"),
                top = 1000,
                skip = 0
            )
            // Each row's actions capture their own DocumentKmpModel, so a later tap acts on that
            // document.
            val newDocuments = documents.map { document ->
                documentUiModelMapper.map(
                    model = document,
                    openAction = { openDocument(document) },
                    shareAction = { shareDocument(document) },
                    downloadAction = { setCurrentDocument(document) },
                    printAction = { printDocument(document) }
                )
            }.map {
                // Re-applies DELETING to ids still in deletingIds, because freshly mapped rows
                // would otherwise show a document that is being deleted as normal.
                if (deletingIds.contains(it.id)) {
                    it.copy(
                        documentState = DocumentState.DELETING
                    )
                } else {
                    it
                }
            }
            updateDocuments(newDocuments)
        }.catchErrors {
            onDownloadFailed(it)
        }.launch()
    }

    // A null argument keeps the current value of that field
    private fun updateState(
        loading: Boolean? = null,
        error: String? = null,
        refreshing: Boolean? = null,
        allTags: Set<TagKmpModel>? = null,
        activeTags: Set<TagKmpModel>? = null,
        documents: List<DocumentUiModel>? = null,
        showPickFileView: Boolean? = null,
        authorized: Boolean? = null,
        downloadDocumentsWithTags: Boolean? = null,
        documentForDelete: DocumentUiModel? = null,
        needRequestPermission: Boolean? = null,
    ) {
        // update applies the change as an atomic read-modify-write on the current value. A field
        // can never be set back to null through this function.
        _state.update { current ->
            current.copy(
                loading = loading ?: current.loading,
                error = error ?: current.error,
                refreshing = refreshing ?: current.refreshing,
                allTags = allTags ?: current.allTags,
                activeTags = activeTags ?: current.activeTags,
                documents = documents ?: current.documents,
                showPickFileView = showPickFileView ?: current.showPickFileView,
                authorized = authorized ?: current.authorized,
                downloadDocumentsWithTags = downloadDocumentsWithTags
                    ?: current.downloadDocumentsWithTags,
                documentForDelete = documentForDelete ?: current.documentForDelete,
                needRequestPermission = needRequestPermission ?: current.needRequestPermission
            )
        }
    }
}
