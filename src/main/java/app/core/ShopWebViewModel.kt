package app.core

import com.core.team.renins.baseui.webview.ConnectionException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The shop's web screen. Subclasses hold the state flows and decide what a URL does; this class
 * shows them to [ShopWebViewFragment] and turns the web view's callbacks into their actions.
 */
abstract class ShopWebViewModel(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    errorHandlers: List<ErrorHandler>,
) : BaseViewModel(
    analyticsProvider = analyticsProvider,
    router = router,
    launchStarter = launchStarter,
    exceptionHandlers = errorHandlers,
) {
    /** The error text to show, empty for none. */
    abstract fun errorMessageFlow(): StateFlow<String>

    /** Whether the loader covers the page. */
    abstract fun loadingFlow(): StateFlow<Boolean>

    /** The URL to load and its request headers; a blank URL means nothing to load. */
    abstract fun pageStateFlow(): StateFlow<Pair<String, Map<String, String>>>

    /** True while the web view steps back to its previous page (until that page has finished). */
    abstract fun pageLoadingFlow(): StateFlow<Boolean>

    /** A "tel:" link to dial, empty for none. */
    abstract fun dialPhoneFlow(): StateFlow<String>

    /** A link to open outside the app, empty for none. */
    abstract fun externalUrlFlow(): StateFlow<String>

    abstract fun loadPageData()

    abstract fun onPageFinished()

    /**
     * Back was pressed on [url]: with [isLoading] the web view goes back to its previous page,
     * otherwise the screen closes.
     */
    abstract fun onPageProgress(isLoading: Boolean, url: String)

    /** Closes the screen. */
    abstract fun onBackPressed()

    abstract fun onPageError(exception: Throwable)

    abstract fun onLoadingFinished()

    abstract fun onLoadingStarted()

    abstract fun onConnectionError()

    abstract fun resetDialPhone()

    abstract fun resetExternalUrl()

    abstract fun resetPageState()

    /** True when the web view must not load [redirectUrl] itself. */
    abstract fun shouldOverrideUrl(redirectUrl: String): Boolean

    val pageLoads: Flow<Pair<String, Map<String, String>>> get() = pageStateFlow()

    val loaderVisible: StateFlow<Boolean> get() = loadingFlow()

    val errorMessages: StateFlow<String> get() = errorMessageFlow()

    /** True each time the web view should step back in its own history. */
    val backEvents: StateFlow<Boolean> get() = pageLoadingFlow()

    val phoneCalls: StateFlow<String> get() = dialPhoneFlow()

    val customTabUrls: StateFlow<String> get() = externalUrlFlow()

    fun loadPage() = loadPageData()

    /** The page's URL is being loaded: it is not to be loaded again. */
    fun onLoadUrl() = resetPageState()

    fun onPageStarted() = onLoadingStarted()

    /** The page has drawn its content: the loader goes. */
    fun onProgressChanged() = onLoadingFinished()

    /** A lost connection shows the connection error; any other failure its own message. */
    fun onError(exception: Throwable) {
        if (exception is ConnectionException) {
            onConnectionError()
        } else {
            onPageError(exception)
        }
    }

    fun onCallPhoneOpened() = resetDialPhone()

    fun onCustomTabOpened() = resetExternalUrl()

    /** Back was pressed while the web view showed [url]. */
    fun onNavigationChanged(canGoBack: Boolean, url: String) = onPageProgress(canGoBack, url)

    /** The toolbar's close icon. */
    fun onEndDrawableClick() = onBackPressed()
}
