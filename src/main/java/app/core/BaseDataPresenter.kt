package app.core

import androidx.lifecycle.DefaultLifecycleObserver

/**
 * Also a DefaultLifecycleObserver, so subclasses can react to owner lifecycle events by overriding
 * its callbacks.
 */
abstract class BaseDataPresenter
constructor(
    analyticsProvider: AnalyticsProvider,
    router: Router,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandler>
) : BaseViewModel(
    analyticsProvider,
    router,
    launchStarter,
    exceptionHandlers
), DefaultLifecycleObserver {

    abstract fun showError(
        error: String?,
    )

    abstract fun onRetry()

    abstract fun showLoading()

    abstract fun hideLoading()

    abstract fun createState(): UiStateFlow<DocumentsUiState>

    /** The tab's state, as its screen reads it. */
    val uiState: UiStateFlow<DocumentsUiState> get() = createState()

    // Callers omitting refresh get false.
    abstract fun loadData(
        refresh: Boolean = false
    )

    abstract fun onSuccess(
        data: DocumentUiModel
    )

    abstract fun onFailure(
        error: DocumentUiModel
    )

    abstract fun handleEvent(
        event: TagKmpModel
    )

    fun onTagClicked(tag: TagKmpModel) = handleEvent(tag)

    /** Asks to confirm the document's deletion. */
    fun onDeleteDocumentClicked(document: DocumentUiModel) = onFailure(document)

    fun onDeleteClicked(document: DocumentUiModel) = onFailure(document)

    /** Confirmed: the dialog closes and the document is deleted. */
    fun deleteDocument(document: DocumentUiModel) {
        onRetry()
        onSuccess(document)
    }

    /** The deletion dialog was closed without deleting. */
    fun onDeletingDialogShowed() = onRetry()

    /** The storage permission was granted: the chosen document downloads. */
    fun onPermissionGranted() = showLoading()

    fun onPermissionRequested() = hideLoading()

    /** The search is cleared: the whole list loads again. */
    fun onClearSearchClicked() = loadData()

    /** Pulled to refresh, or a document was uploaded: the list is loaded again. */
    fun refresh() = loadData(refresh = true)

}

/** The documents tab's view model, under the name the medical card's screens use. */
typealias DocumentsViewModel = DocumentsListViewModel
