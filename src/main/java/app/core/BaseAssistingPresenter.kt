package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Takes launchStarter before router but hands them to BaseViewModel as router, launchStarter.
 */
abstract class BaseAssistingPresenter(
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: ScreenRouter,
    exceptionHandlers: List<ViewModelExceptionHandler>
) : BaseViewModel(
    analyticsProvider,
    router,
    launchStarter,
    exceptionHandlers
) {
    abstract fun onStart()
    abstract fun onStop()

    abstract fun onResume()
    abstract fun onPause()

    abstract fun onShowLoading()
    abstract fun onHideLoading()
    abstract fun onShowError()

    abstract fun onNavigateBack()
    abstract fun onRetry()

    /** The document screen's state. */
    abstract val stateFlow: MutableStateFlow<DocumentInfoUiState>

    val state: StateFlow<DocumentInfoUiState> get() = stateFlow

    /** Runs [block] in the view model's scope; failures go to the request's error handler. */
    fun createTask(block: suspend CoroutineScope.() -> Unit): LaunchRequest = launchTask(block = block)

    // The document screen's actions, under the names its UI calls them by.
    fun onLoadDocument() = onShowError()
    fun onSelectAppButtonClicked() = onNavigateBack()
    fun onDeleteClicked() = onStop()
    fun onShareClicked() = onRetry()
    fun onDownloadClicked() = onShowLoading()
    fun onConfirmDeleteClicked() = onStart()
    fun onDeletingDialogShowed() = onResume()
    fun onDocumentShared() = onPause()
    fun onFileOpened() = onHideLoading()
}
