/*
 * A view model that loads guarantee letters, pairs each with a NavigationEvent describing its file
 * state, and then gets each letter's document when asked, first waiting for it to be generated and
 * then copying it to storage. Every state change goes through updateUiState, which merges only the
 * non-null arguments into uiStateFlow. When saving needs the storage permission, handleResult
 * keeps the letter in pendingLetter and raises needRequestPermission. A later setLoading call
 * replays handleResult with the permission result. Loading and download errors are logged as
 * non-fatal, and each run is wrapped in a performance trace.
 */
package app.core

import android.net.Uri
import android.os.Build
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class GuaranteeLetterViewModel(
    private val guaranteeLetterKmpRepository: GuaranteeLetterKmpRepository,
    private val filesRepository: FileStorage,
    private val systemMessageNotifier: SystemMessageNotifier,
    private val resourcesProvider: ResourcesProvider,
    private val nonFatalExceptionsLogger: NonFatalExceptionsLogger,
    private val performanceTracker: PerformanceTracker,
    private val localeProvider: LocaleProvider,
    private val guaranteeLetterUiModelMapper: GuaranteeLetterUiModelMapper,
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: Router,
    exceptionHandlers: List<ExceptionHandler>
) : GuaranteeDocumentsViewModel(
    analyticsProvider,
    router,
    launchStarter,
    exceptionHandlers
) {

    private val uiStateFlow = MutableStateFlow(GuaranteeDocumentsState())

    override val state: StateFlow<GuaranteeDocumentsState> get() = uiStateFlow

    // Letter waiting for the storage permission result
    private var pendingLetter: GuaranteeLetterUiModel? = null

    init {
        prepareContent()
    }

    /**
     * Only lowers the permission request flag; pendingLetter stays set until setLoading runs.
     */
    override fun cancel() {
        updateUiState(needRequestPermission = false)
    }

    /**
     * The flag is taken as the permission result and passed to handleResult for the stored letter.
     * pendingLetter is then cleared, so a second call does nothing.
     */
    override fun setLoading(loading: Boolean) {
        val pendingLetter = pendingLetter ?: return
        handleResult(pendingLetter, loading)
        this.pendingLetter = null
    }

    /**
     * updateUiState skips nulls, so Uri.EMPTY rather than null is what clears the exposed uri.
     */
    override fun reset() {
        updateUiState(uri = Uri.EMPTY)
    }

    override fun prepareContent() {
        launchCatching {
            performanceTracker.startTrace(LoadScreenTracker.instance)
            // An empty message replaces any earlier error; passing null would keep the old one.
            updateUiState(loading = true, message = "")

            val letters = guaranteeLetterKmpRepository
                .loadLetters()
                .map(guaranteeLetterUiModelMapper::map)

            val guaranteeDocuments = letters
                .map { letter ->
                    val file = filesRepository.deleteFile(letter.buildFileName())

                    // A letter with an external id and no local file gets Close, one with both
                    // gets OpenUri, and one without an external id gets Refresh.
                    val state: NavigationEvent = when {
                        letter.externalFileId.isNotEmpty() && file == null -> NavigationEvent.Close
                        letter.externalFileId.isNotEmpty() && file != null -> NavigationEvent.OpenUri(
                            filesRepository.getUriForFile2(file.file)
                        )

                        else -> NavigationEvent.Refresh
                    }

                    letter to state
                }
            // The first positional argument is loading.
            updateUiState(false, guaranteeDocuments = guaranteeDocuments)
        }
            .catch(::onLoadError)
            .finally(::onLoadFinished)
            .execute()
    }

    private fun onLoadError(it: Throwable) {
        nonFatalExceptionsLogger.log(GuaranteeLettersLoadingException(it))

        // The mapped error's message becomes the state's error text, and loading is turned off.
        val resourceError = it.mapError()
        val messageText = resourceError.message

        updateUiState(false, messageText)
    }

    private fun onLoadFinished() {
        performanceTracker.stopTrace(LoadScreenTracker.instance)
    }

    override fun handleResult(guaranteeLetter: GuaranteeLetterUiModel, isPermissionGranted: Boolean) {
        launchCatching {
            performanceTracker.startTrace(LoadAndOpeningDocumentTracker.INSTANCE)
            // Looks up the letter's current event in the state by equality; null if the letter is
            // not listed.
            val state = uiStateFlow.value
                .guaranteeDocuments
                .orEmpty()
                .firstOrNull { (letter, _) -> letter == guaranteeLetter }
                ?.second

            // The second case catches every letter with an id that is not OpenUri, so the third is
            // reached only for OpenUri. An OpenUri holding Uri.EMPTY matches no case and does
            // nothing.
            when {
                guaranteeLetter.externalFileId.isEmpty() -> // file not generated yet
                    pollDocumentStatus(guaranteeLetter, isPermissionGranted)

                guaranteeLetter.externalFileId.isNotEmpty() && state !is NavigationEvent.OpenUri -> // not downloaded yet
                    fetchAndSaveLetter(guaranteeLetter, isPermissionGranted)

                state is NavigationEvent.OpenUri && state.uri != Uri.EMPTY ->
                    updateUiState(uri = state.uri)
            }
        }
            .catch { handleDownloadError(guaranteeLetter, it) }
            .finally(::onDownloadFinished)
            .execute()
    }

    private fun handleDownloadError(
        letter: GuaranteeLetterUiModel,
        error: Throwable
    ) {
        // The letter is marked Retry before the message is shown, so the user can tap it again.
        nonFatalExceptionsLogger.log(GuaranteeLetterDownloadException(error))
        updateLetterState(letter, NavigationEvent.Retry)
        showDownloadError(letter)
    }

    private suspend fun fetchAndSaveLetter(
        item: GuaranteeLetterUiModel,
        isPermissionGranted: Boolean
    ) {
        updateLetterState(item, NavigationEvent.Dismiss)

        // The file named by the external id is copied under the name built by buildFileName.
        val copiedFile = filesRepository.copyFile(filesRepository.getFileUri(item.externalFileId), item.buildFileName())
        val uri = copiedFile.fileUri
        // Before Android 10 saving needs the storage permission first
        if (!isPermissionGranted && Build.VERSION.SDK_INT < 29) {
            pendingLetter = item
            updateLetterState(item, NavigationEvent.OpenUri(uri ?: Uri.EMPTY))
            updateUiState(needRequestPermission = true)
        } else {
            saveDocument(uri, item, copiedFile.file)
        }
    }

    private suspend fun pollDocumentStatus(
        item: GuaranteeLetterUiModel,
        isPermissionGranted: Boolean
    ) {
        updateLetterState(item, NavigationEvent.Dismiss)
        // error() throws IllegalStateException, which reaches handleDownloadError and marks the
        // letter Retry.
        val policyId = item.policyId
            ?: error("policyId missing in Letter ${item.name}")

        val letterId = item.misLetterId
            ?: error("missletterId missing in Letter ${item.name}")

        // Strips one quote from each end only when both are present, so "\"abc\"" becomes abc.
        val externalId = guaranteeLetterKmpRepository
            .fetchExternalId(policyId, letterId)
            .removeSurrounding("\"")

        // Poll every second until the document is generated
        var info: GuaranteeLetterFileInfoUiModel = guaranteeLetterKmpRepository.fetchStatus(externalId)
        // Has no attempt limit; the loop ends only when the status leaves InProgress or
        // fetchStatus throws.
        while (info.status === GuaranteeLetterStatus.InProgress) {
            delayFor(1_000)
            info = guaranteeLetterKmpRepository.fetchStatus(externalId)
        }

        // Only a Complete status with a file id goes on to download, using a copy that carries the
        // new id. Every other outcome shows the error and sets Retry.
        if (info.status === GuaranteeLetterStatus.Complete && info.externalFileId.isNotEmpty()) {
            val updatedItem = item.copy(externalFileId = info.externalFileId)

            updateLetterState(updatedItem, NavigationEvent.Close)
            fetchAndSaveLetter(updatedItem, isPermissionGranted)
        } else {
            showDownloadError(item)
            updateLetterState(item, NavigationEvent.Retry)
        }
    }

    /**
     * Fills the name format with the part of name after the last '/', e.g. "docs/letter.pdf" gives
     * "letter.pdf", and with lastUpdate formatted for the current locale, or null when it is
     * missing.
     */
    private fun GuaranteeLetterUiModel.buildFileName(): String {
        return resourcesProvider.getString(
            StringRes.guarantee_document_name,
            name.substringAfterLast("/"), lastUpdate?.formatLongDate(localeProvider.getLocale())
        )
    }

    private fun onDownloadFinished() {
        performanceTracker.stopTrace(LoadAndOpeningDocumentTracker.INSTANCE)
    }


    private fun saveDocument(
        uri: Uri?,
        item: GuaranteeLetterUiModel,
        copiedFile: File
    ) {
        // A null or empty uri counts as a failed save.
        if (uri != null && uri != Uri.EMPTY) {
            filesRepository.getUriForFileWithName(copiedFile, item.buildFileName())
            updateLetterState(item, NavigationEvent.OpenUri(uri))
        } else {
            showDownloadError(item)
            updateLetterState(item, NavigationEvent.Retry)
        }
    }

    private fun showDownloadError(letter: GuaranteeLetterUiModel) {
        systemMessageNotifier.show(
            resourcesProvider.getString(
                StringRes.guarantee_documents_error_message,
                letter.name
            ),
            IconRes.support_104
        )
    }

    /**
     * Matches by misLetterId rather than equality, so an updated copy, for example one with a new
     * externalFileId, replaces the stored letter. If nothing matches, the list stays unchanged.
     */
    private fun updateLetterState(item: GuaranteeLetterUiModel, state: NavigationEvent) {
        val currentDoc = uiStateFlow.value.guaranteeDocuments.orEmpty()
        val newDocuments = currentDoc
            .map {
                if (it.first.misLetterId == item.misLetterId)
                    item to state
                else
                    it.first to it.second
            }

        updateUiState(guaranteeDocuments = newDocuments)
    }

    /**
     * Each null argument keeps the previous value. MutableStateFlow.update applies the copy
     * atomically, so concurrent coroutines do not lose each other's changes.
     */
    private fun updateUiState(
        loading: Boolean? = null,
        message: String? = null,
        guaranteeDocuments: List<Pair<GuaranteeLetterUiModel, NavigationEvent?>>? = null,
        uri: Uri? = null,
        needRequestPermission: Boolean? = null
    ) {
        uiStateFlow.update { prev ->
            prev.copy(
                loading = loading ?: prev.loading,
                guaranteeDocuments = guaranteeDocuments ?: prev.guaranteeDocuments,
                error = message ?: prev.error,
                uri = uri ?: prev.uri,
                needRequestPermission = needRequestPermission ?: prev.needRequestPermission
            )
        }
    }

    interface Factory {
        fun create(): GuaranteeLetterViewModel
    }
}
