/*
 * Drives a WebView screen through state flows that the ShopWebViewModel base class reads via the
 * overridden accessors. On creation it loads page data: for an authorized user it requests a
 * one-time code, then publishes the target URL with session headers. URL overrides send PDFs to an
 * external viewer and tel: links to the dial flow, and leave other links in the WebView. The page,
 * external URL and dial flows each hold one pending value, which the reset methods clear back to
 * empty.
 */
package app.core

import android.net.Uri
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow

public class WebViewViewModel @AssistedInject constructor(
    private val componentsProvider: ComponentsProvider,
    private val hostManager: HostManager,
    @Assisted private val initParams: OpenUrlEvent,
    private val authInteractor: AuthInteractor,
    homePreferencesSource: HomePreferencesSource,
    private val localeProvider: LocaleProvider,
    private val resourceProvider: ResourcesProvider,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ErrorHandler>,
) : ShopWebViewModel(
    analyticsProvider = analyticsProvider,
    router = router,
    launchStarter = launchStarter,
    errorHandlers = exceptionHandlers,
) {

    private val loadingState = MutableStateFlow(false)
    private val errorMessageState = MutableStateFlow("")
    /**
     * Holds the URL and its request headers; an empty URL with no headers means no page load is
     * pending.
     */
    private val pageUrlState = MutableStateFlow<Pair<String, Map<String, String>>>("" to emptyMap())
    /**
     * An empty string means there is no pending external URL or number to dial.
     */
    private val openExternalUrlState = MutableStateFlow("")
    private val dialPhoneState = MutableStateFlow("")
    private val pageLoadingState = MutableStateFlow(false)

    init {
        // Marks home as not shown before the first page load starts.
        homePreferencesSource.setShown(false)
        loadPageData()
    }

    override fun errorMessageFlow(): MutableStateFlow<String> = errorMessageState

    override fun loadingFlow(): MutableStateFlow<Boolean> = loadingState

    override fun pageStateFlow(): MutableStateFlow<Pair<String, Map<String, String>>> = pageUrlState

    override fun pageLoadingFlow(): MutableStateFlow<Boolean> = pageLoadingState

    override fun dialPhoneFlow(): MutableStateFlow<String> = dialPhoneState

    override fun externalUrlFlow(): MutableStateFlow<String> = openExternalUrlState

    override fun loadPageData() {
        // Clears any earlier error first, so a retry does not show stale text. Failures other than
        // the code request reach onError and become the error message.
        launchSafely {
            errorMessageFlow().value = ""
            val otc = if (authInteractor.isAuthorized) {
                // A failed code request is logged and swallowed, so the page still loads with an
                // empty One-Time-Code header.
                try {
                    componentsProvider.smsCodeService().requestOneTimeCode().getOrThrow().code
                } catch (e: Exception) {
                    Logger.debug(e.stackTraceToString())
                    ""
                }
            } else {
                ""
            }
            // An explicit URL from the event wins. Only an empty one falls back to the current
            // host with the webview query parameters.
            val url = initParams.url.ifEmpty { buildWebUri().toString() }
            pageStateFlow().value = url to buildHeaders(otc ?: "")
        }.onError {
            errorMessageFlow().value = it.mapError().message
        }.start()
    }

    override fun onPageFinished() {
        pageLoadingFlow().value = false
    }

    /**
     * Returns true when the URL was published to the external flow and the WebView must not load
     * it. Returns false when the WebView should load it.
     */
    private fun openUrl(url: String, openMode: OpenMode): Boolean {
        return when (openMode) {
            OpenMode.OPEN_INSIDE -> false

            OpenMode.OPEN_EXTERNAL_IN_BROWSER -> {
                // Only URLs containing neither host go out; for example, any URL containing
                // partner.example stays inside.
                if (!url.contains(PARTNER_HOST) && !url.contains(MAIN_HOST)) {
                    externalUrlFlow().value = url
                    true
                } else {
                    false
                }
            }

            OpenMode.OPEN_ALL_IN_BROWSER -> {
                // The initial URL stays in the WebView. Other URLs go through withHeader with the
                // lowercased app-code key before they are published.
                if (url != initParams.url) {
                    val codeUrl = url.withHeader(
                        "X-UserAppCode".lowercase(localeProvider.locale) to "Acme",
                    )
                    externalUrlFlow().value = codeUrl
                    true
                } else {
                    false
                }
            }
        }
    }

    override fun onPageProgress(isLoading: Boolean, url: String) {
        if (isLoading) {
            pageLoadingFlow().value = true
        } else {
            router.backToRoot()
        }
    }

    override fun onBackPressed() {
        router.backToRoot()
    }

    override fun onPageError(exception: Throwable) {
        // The loading indicator is also switched off, so it does not stay on after a failed load.
        errorMessageFlow().value = exception.mapError().message
        loadingFlow().value = false
        Logger.error(exception)
    }

    override fun onLoadingFinished() {
        loadingFlow().value = false
    }

    override fun onLoadingStarted() {
        loadingFlow().value = true
    }

    override fun onConnectionError() {
        errorMessageFlow().value = resourceProvider.getString(CommonStrings.connection_error)
        loadingFlow().value = false
    }

    override fun resetDialPhone() {
        dialPhoneFlow().value = ""
    }

    override fun resetExternalUrl() {
        externalUrlFlow().value = ""
    }

    override fun resetPageState() {
        pageStateFlow().value = "" to emptyMap()
    }

    /**
     * Puts the current host into the path as already encoded. The query parameters hide the site
     * header, mark the webview and tag the traffic source.
     */
    private fun buildWebUri() = Uri.Builder()
        .encodedPath(hostManager.currentHost())
        .appendQueryParameter("hideHeader", "true")
        .appendQueryParameter("webview", "true")
        .appendQueryParameter("utm_source", "mobile_acme_android")
        .build()

    /**
     * SessionTokenAndroid becomes an empty string when there is no token. One-Time-Code is empty
     * for guests or when the code request failed.
     */
    private fun buildHeaders(otc: String): Map<String, String> {
        return buildMap {
            put("SessionAndroid", "true")
            put("X-UserAppCode", "Acme")
            put("x-app-version", "2.102.1")
            put("SessionTokenAndroid", authInteractor.token.orEmpty())
            put("One-Time-Code", otc)
        }
    }

    /**
     * The pdf check runs before the tel: check. Any other URL goes to openUrl with OPEN_INSIDE,
     * which returns false, so the WebView loads it.
     */
    override fun shouldOverrideUrl(redirectUrl: String): Boolean = when {
        // PDF files are shown through the Google Docs viewer
        redirectUrl.lastSegment() == "pdf" -> {
            openUrl(
                "https://docs.google.com/gview?embedded=true&url=$redirectUrl",
                OpenMode.OPEN_ALL_IN_BROWSER,
            )
            // The PDF case returns true whatever openUrl returned.
            true
        }

        // A URL containing tel: anywhere is published whole to the dial flow.
        redirectUrl.contains("tel:") -> {
            dialPhoneFlow().value = redirectUrl
            true
        }

        else -> openUrl(redirectUrl, OpenMode.OPEN_INSIDE)
    }

    public companion object {
        private const val MAIN_HOST = "acme.example"
        private const val PARTNER_HOST = "partner.example"
    }

    /**
     * Assisted factory: each call supplies the OpenUrlEvent, and injection supplies the other
     * constructor parameters.
     */
    @AssistedFactory
    public interface Factory2 {

        public fun create(initParams: OpenUrlEvent): WebViewViewModel

    }
}
