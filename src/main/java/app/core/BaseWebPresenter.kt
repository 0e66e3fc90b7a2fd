package app.core

import android.net.Uri
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.map

/**
 * The web screen's state. Subclasses hold the state flows and decide what a URL does; this class
 * shows them to the fragment and the history panel under the names they read.
 */
abstract class BaseWebPresenter(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(
    analyticsProvider = analyticsProvider,
    router = router,
    launchStarter = launchStarter,
    exceptionHandlers = exceptionHandlers,
) {
    /** The URL to load and its request headers; a blank URL means nothing to load. */
    abstract fun pageState(): MutableStateFlow<Pair<String, Map<String, String>>>
    abstract fun loadingState(): MutableStateFlow<Boolean>
    /** Whether the history panel is open. */
    abstract fun progressState(): MutableStateFlow<Boolean>
    /** A string resource id of the error to show, 0 for none. */
    abstract fun errorState(): MutableStateFlow<Int>
    abstract fun refreshState(): MutableStateFlow<Boolean>
    /** Whether the current URL is one where back closes the screen. */
    abstract fun allowedState(): MutableStateFlow<Boolean>
    /** Whether the debug button that opens the history panel shows. */
    abstract fun debugState(): MutableStateFlow<Boolean>
    /** The fragment-result key to send to the screen that opened this one, empty for none. */
    abstract fun callbackState(): MutableStateFlow<String>
    abstract fun externalLinkState(): MutableStateFlow<String>
    abstract fun deepLinkState(): MutableStateFlow<Uri>
    /** A history entry to copy to the clipboard, empty for none. */
    abstract fun historyItemState(): MutableStateFlow<String>
    abstract fun phoneLinkState(): MutableStateFlow<String>
    abstract fun swipeRefreshState(): MutableStateFlow<Boolean>
    /** The URLs visited, newest first. */
    abstract fun urlHistoryState(): MutableStateFlow<List<String>>

    abstract fun addHistoryItem(historyItem: String)
    abstract fun clearHistoryItem()
    abstract fun showRefresh()
    abstract fun hideRefresh()
    abstract fun showProgress()
    abstract fun hideProgress()
    abstract fun hideLoading()
    abstract fun showConnectionError()
    abstract fun onLoadError(exception: Throwable)
    abstract fun resetPageState()
    abstract fun loadInitialUrl()
    abstract fun onPageStarted(isMainFrame: Boolean, url: String)
    abstract fun onScreenClosed()

    /** True when the web view must not load [redirectUrl] itself. */
    abstract fun shouldOverrideUrl(redirectUrl: String): Boolean
    abstract fun clearPhoneLink()
    abstract fun clearExternalLink()

    private val goBackFlow = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    /** The page to load, with headers in the form the web view takes. */
    val screenState: Flow<Pair<String, Map<String?, String?>>>
        get() = pageState().map { (url, headers) -> url to HashMap<String?, String?>(headers) }

    val swipeRefreshEnabled: StateFlow<Boolean> get() = swipeRefreshState()

    val loadingState: StateFlow<Boolean> get() = loadingState()

    /** Emits true each time the web view should step back in its own history. */
    val goBackRequests: Flow<Boolean> = goBackFlow.asSharedFlow()

    /** True shows the close icon instead of back. */
    val navigationIconFlow: StateFlow<Boolean> get() = allowedState()

    val callPhone: StateFlow<String> get() = phoneLinkState()

    val openCustomTab: StateFlow<String> get() = externalLinkState()

    val composeVisible: StateFlow<Boolean> get() = progressState()

    val fabVisible: StateFlow<Boolean> get() = debugState()

    val clipboardText: StateFlow<String> get() = historyItemState()

    val resultKey: StateFlow<String> get() = callbackState()

    val history: StateFlow<List<String>> get() = urlHistoryState()

    fun loadPage() = loadInitialUrl()

    /**
     * Back was pressed while the web view showed [url]. The web view steps back while it has
     * history and the page is not one where back closes the screen; otherwise the screen closes.
     */
    fun onNavigationStateChanged(canGoBack: Boolean, url: String) {
        if (canGoBack && !allowedState().value) {
            goBackFlow.tryEmit(true)
        } else {
            onScreenClosed()
        }
    }

    fun onDetailsBackClick() = hideProgress()

    fun onHistoryItemClick(item: String) = addHistoryItem(item)
}
