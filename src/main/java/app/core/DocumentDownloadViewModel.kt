/*
 * Holds the UI state of a single document's download screen in a MutableStateFlow and starts the
 * download as soon as it is built. The init block seeds the state with the document from
 * initParams and calls onShowError. That call collects the repository's flow through
 * DownloadStateCollector, which writes progress, errors and the finished file back into download
 * and the state. The other overridden callbacks either show a wait message while no usable file
 * exists, or push the file's uri into sharedDocument or openFileWithChooser and later reset it.
 * Every state change goes through updateState.
 */
package app.core

import android.net.Uri
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class DocumentDownloadViewModel(
    val initParams: DocumentParams,
    val filesRepository: FileStorage,
    val systemMessageNotifier: SystemMessageNotifier,
    val resourcesProvider: ResourcesProvider,
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: Router,
    exceptionHandlers: List<ExceptionHandler>
) : BaseAssistingPresenter(analyticsProvider, launchStarter, router, exceptionHandlers) {
    /**
     * Stays null until DownloadStateCollector receives Completed and assigns it; the guards in
     * onShowLoading and onRetry depend on that.
     */
    var download: DownloadedFile? = null
    override val stateFlow: MutableStateFlow<DocumentInfoUiState> = MutableStateFlow(DocumentInfoUiState())

    /**
     * This block runs after stateFlow is initialised only because it comes after that declaration;
     * moving it above would make updateState touch an uninitialised property.
     */
    init {
        updateState(document = initParams.document)
        onShowError()
    }

    override fun onShowLoading() {
        // The wait message is shown when there is no download yet or its uri is empty; a download
        // whose fileUri is null takes the else branch.
        if (download == null || isFileUriEmpty()) systemMessageNotifier.showMessage(
            message = resourcesProvider.getString(R.string.wait_for_download),
            color = R.color.support_303
        ) else {
            download?.let { filesRepository.getUriForFileWithName(it.file, stateFlow.value.document.fileName) }
            systemMessageNotifier.showMessage(
                message = resourcesProvider.getString(R.string.documents_were_saved_message),
                color = R.color.support_303
            )
        }
    }

    override fun onHideLoading() {
        // Uri.EMPTY is used as the reset value because a null argument to updateState means "keep
        // the old value" and cannot clear a field.
        updateState(openFileWithChooser = Uri.EMPTY)
    }

    override fun onShowError() {
        // Clears the error flag and zeroes progress before each attempt, so a retry after a
        // failure starts from a clean state.
        updateState(loading = true, documentDownloadError = false, progress = 0)
        createTask {
            // If fileExists returns null, nothing is collected and loading stays true.
            filesRepository.fileExists(initParams.document.fileId)
                ?.collect(DownloadStateCollector(this@DocumentDownloadViewModel, analyticsProvider))
        }.onError {
            onDownloadError(error = it)
        }.start()
    }

    override fun onNavigateBack() {
        // With no download the argument is null, so updateState leaves openFileWithChooser
        // unchanged.
        updateState(openFileWithChooser = download?.fileUri)
    }

    override fun onRetry() {
        if (download == null || isFileUriEmpty()) {
            systemMessageNotifier.showMessage(
                message = resourcesProvider.getString(R.string.wait_for_download),
                color = R.color.support_303
            )
        } else {
            // onPause later resets sharedDocument to Uri.EMPTY.
            updateState(sharedDocument = download?.fileUri)
        }
    }

    override fun onStart() {
        createTask {
            // Records the document id as the file to delete, then returns to the root screen;
            // exceptions go to onLoadError.
            updateState(fileToDelete = stateFlow.value.document.id)
            router.backToRoot()
        }.onError {
            onLoadError(t = it)
        }.start()
    }

    override fun onStop() {
        updateState(showDeletingDialog = true)
    }

    override fun onResume() {
        updateState(showDeletingDialog = false)
    }

    override fun onPause() {
        updateState(sharedDocument = Uri.EMPTY)
    }

    // True while the downloaded file has a uri that is still empty
    private fun isFileUriEmpty(): Boolean {
        val fileUri = download?.fileUri
        // A null uri yields false here.
        return fileUri != null && isNullOrEmptyUri(fileUri)
    }

    private fun onLoadError(t: Throwable) {
        // If the mapped message is null, updateState keeps the previous error text.
        updateState(error = mapError(t).message)
    }

    private fun onDownloadError(error: Throwable) {
        Logger.e(error)
        updateState(loading = false, documentDownloadError = true)
    }

    /**
     * Merges only non-null arguments into the current state; for example, updateState(progress =
     * 50) changes progress and keeps every other field. stateFlow.update retries until its
     * compare-and-set succeeds, so concurrent calls do not drop each other's fields.
     */
    fun updateState(
        document: DocumentPresentationModel? = null,
        loading: Boolean? = null,
        documentDownloadError: Boolean? = null,
        error: String? = null,
        progress: Int? = null,
        showDeletingDialog: Boolean? = null,
        sharedDocument: Uri? = null,
        openFileWithChooser: Uri? = null,
        fileToDelete: String? = null,
    ) {
        stateFlow.update { oldState ->
            oldState.copy(
                document = document ?: oldState.document,
                loading = loading ?: oldState.loading,
                progress = progress ?: oldState.progress,
                documentDownloadError = documentDownloadError ?: oldState.documentDownloadError,
                error = error ?: oldState.error,
                showDeletingDialog = showDeletingDialog ?: oldState.showDeletingDialog,
                sharedDocument = sharedDocument ?: oldState.sharedDocument,
                openFileWithChooser = openFileWithChooser ?: oldState.openFileWithChooser,
                fileToDelete = fileToDelete ?: oldState.fileToDelete
            )
        }
    }

    interface DownloadViewModelFactory {
        fun create(initParams: DocumentParams): DocumentDownloadViewModel
    }
}
