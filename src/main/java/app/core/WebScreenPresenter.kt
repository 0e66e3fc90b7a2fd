/*
 * Drives a web-view screen through a set of mutable state flows. The view reads these flows, and
 * its callbacks write to them. loadInitialUrl resolves the start URL, optionally adding
 * one-time-code parameters, and publishes it with request headers in pageFlow. During navigation,
 * shouldOverrideUrl routes each redirect: PDF links go to a hosted viewer, tel: links go to
 * phoneLinkFlow, and all other URLs go to handleUrl, which records history, finishes the screen,
 * builds deep links, opens browser links or matches configured routes. allowedPaths is resolved
 * once and shared by onPageStarted and updateAllowedState, and the view clears one-shot link
 * values after consuming them.
 */
package app.core

import android.net.Uri
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import java.util.Locale

class WebScreenPresenter @AssistedInject constructor(
    @Assisted private val initParams: WebScreenInitParams,
    private val webScreenInteractor: NextActionRouter,
    private val resourcesProvider: ResourcesProvider,
    private val localeProvider: LocaleProvider,
    private val authInteractor: AuthInteractor,
    private val systemMessageNotifier: SystemMessageNotifier,
    webViewDebugSettingsInteractor: WebViewDebugSettingsInteractor,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<@JvmSuppressWildcards ExceptionHandler>,
) : BaseWebPresenter(
    analyticsProvider,
    router,
    launchStarter,
    exceptionHandlers,
) {
    private var allowedPaths = initParams.closeOnBackPaths.map { path ->
        webScreenInteractor.resolveUrl(path)
    }
    /**
     * Holds the URL paired with its headers. An empty URL with an empty map means nothing is
     * requested yet, and resetPageState returns to that value.
     */
    private val pageFlow = MutableStateFlow(
        Pair("", emptyMap<String, String>())
    )

    private val swipeRefreshFlow = MutableStateFlow(
        initParams.enableSwipeRefresh
    )

    private val refreshFlow = MutableStateFlow(
        false
    )

    /**
     * Holds a string resource id, where 0 means no error. loadInitialUrl resets it to 0 before
     * each load attempt.
     */
    private val errorFlow = MutableStateFlow(
        0
    )

    private val loadingFlow = MutableStateFlow(
        false
    )

    private val allowedFlow = MutableStateFlow(
        false
    )

    /**
     * An empty string means no link is pending. clearExternalLink restores it after the view opens
     * the link, and phoneLinkFlow works the same way with clearPhoneLink.
     */
    private val externalLinkFlow = MutableStateFlow(
        ""
    )

    private val phoneLinkFlow = MutableStateFlow(
        ""
    )

    /**
     * Uri.EMPTY means no deep link has been produced yet.
     */
    private val deepLinkFlow = MutableStateFlow(
        Uri.EMPTY
    )

    private val progressFlow = MutableStateFlow(
        false
    )

    /**
     * Newest URL first, built by prepending in handleUrl.
     */
    private val urlHistoryFlow = MutableStateFlow(
        emptyList<String>()
    )

    private val historyItemFlow = MutableStateFlow(
        ""
    )

    private val debugFlow = MutableStateFlow(
        false
    )

    private val callbackFlow = MutableStateFlow(
        ""
    )

    companion object {}

    /**
     * Debug settings are applied once per presenter, and debugState starts as false.
     */
    init {
        webViewDebugSettingsInteractor.applyDebugSettings()
        debugFlow.value = false
    }


    override fun pageState(): MutableStateFlow<Pair<String, Map<String, String>>> =
        pageFlow

    override fun loadingState(): MutableStateFlow<Boolean> =
        loadingFlow

    override fun progressState(): MutableStateFlow<Boolean> =
        progressFlow

    override fun errorState(): MutableStateFlow<Int> =
        errorFlow

    override fun refreshState(): MutableStateFlow<Boolean> =
        refreshFlow

    override fun allowedState(): MutableStateFlow<Boolean> =
        allowedFlow

    override fun debugState(): MutableStateFlow<Boolean> =
        debugFlow

    override fun callbackState(): MutableStateFlow<String> =
        callbackFlow

    override fun externalLinkState(): MutableStateFlow<String> =
        externalLinkFlow

    override fun deepLinkState(): MutableStateFlow<Uri> =
        deepLinkFlow

    override fun historyItemState(): MutableStateFlow<String> =
        historyItemFlow

    override fun phoneLinkState(): MutableStateFlow<String> =
        phoneLinkFlow

    override fun swipeRefreshState(): MutableStateFlow<Boolean> =
        swipeRefreshFlow

    override fun urlHistoryState(): MutableStateFlow<List<String>> =
        urlHistoryFlow

    override fun addHistoryItem(historyItem: String) {
        historyItemFlow.value = historyItem
    }

    override fun clearHistoryItem() {
        historyItemFlow.value = ""
    }

    override fun showRefresh() {
        refreshFlow.value = true
    }

    override fun hideRefresh() {
        refreshFlow.value = false
    }

    override fun showProgress() {
        progressFlow.value = true
    }

    override fun hideProgress() {
        progressFlow.value = false
    }

    override fun hideLoading() {
        loadingFlow.value = false
    }

    /**
     * Builds a fresh map on each call, so the session token is read at load time. The two auth
     * headers are added only when authByHeaders is set, and a null token or code is still sent, as
     * an empty string.
     */
    private fun buildHeaders(): Map<String, String> {
        val headers = mutableMapOf<String, String>()
        headers["SessionAndroid"] = "true"
        headers["X-UserAppCode"] = "HealthApp"
        headers["X-App-Version"] = "2.102.1"
        if (initParams.authByHeaders) {
            headers["SessionTokenAndroid"] = authInteractor.sessionToken().orEmpty()
            headers["One-Time-Code"] = initParams.oneTimeCode.orEmpty()
        }

        return headers
    }

    override fun showConnectionError() {
        errorFlow.value = StringResources.connection_error
    }

    /**
     * Besides showing the connection error, this also stops the pull-to-refresh indicator.
     */
    override fun onLoadError(exception: Throwable) {
        hideRefresh()
        Logger.e(exception)
        errorFlow.value = StringResources.connection_error
    }

    override fun resetPageState() {
        pageFlow.value = Pair("", emptyMap())
    }

    /**
     * Any failure while resolving the URL or fetching one-time-code parameters is logged in
     * onFailure and shown as a connection error.
     */
    override fun loadInitialUrl() {
        launchSafely {
            errorFlow.value = 0
            // An explicit fullUrl takes precedence over resolving the configured path.
            var url: String = initParams.fullUrl
                ?: webScreenInteractor.resolveUrl(initParams.path)
            if (initParams.authByOneTimeCode) {
                url = webScreenInteractor.fetchOneTimeCodeParams(
                    url,
                    initParams.authParameterName
                )
            }
            // The allowed state is set for the start URL before the page is published.
            updateAllowedState(url)
            pageFlow.value = Pair(url, buildHeaders())
        }.onFailure {
            Logger.e(it)
            errorFlow.value = StringResources.connection_error
        }.start()
    }

    @Suppress("ReturnCount", "LongMethod", "CyclomaticComplexMethod")
    private fun handleUrl(url: String, openMode: OpenMode): Boolean {
        // Only consecutive repeats are skipped. With history [a], url a leaves it unchanged, url b
        // gives [b, a], and a again gives [a, b, a].
        if (urlHistoryFlow.value.firstOrNull() != url) {
            urlHistoryFlow.update { storeHistory ->
                listOf(url) + storeHistory
            }
        }
        val uri = Uri.parse(url)
        // Rebuilt from scheme, authority and path only, so the finish-path check ignores the query
        // and fragment.
        val cleanUri = Uri.Builder()
            .scheme(uri.scheme)
            .authority(uri.authority)
            .path(uri.path)
            .build()

        // A null or blank finishPath never matches. The navigator receives the query string, or
        // the whole URL when there is no query, and without a navigator the router returns to
        // root.
        if (initParams.finishPath?.isNotBlank() == true &&
            initParams.finishPath == cleanUri.path
        ) {
            initParams.finishPathNavigator?.let { navigator ->
                navigator.onFinish(router, uri.query ?: url)
            } ?: router.backToRoot()
            return true
        }

        // URLs on either deep-link host are rebuilt with the app's deep-link scheme, keeping the
        // authority, path and encoded query but dropping the fragment. They are never loaded in
        // the page.
        return if (uri.authority == resourcesProvider.getString(
                StringResources.deep_link_host
            ) || uri.authority == resourcesProvider.getString(
                StringResources.budu_deep_link_host
            )
        ) {
            val deepLink = Uri.Builder()
                .scheme(resourcesProvider.getString(StringResources.deep_link_scheme))
                .authority(uri.authority)
                .path(uri.path)
                .encodedQuery(uri.encodedQuery)
                .build()
            deepLinkFlow.value = deepLink
            true
        } else {
            // OPEN_INSIDE skips the browser checks and goes straight to route matching. The other
            // two modes fall through to route matching when their condition fails.
            when (openMode) {
                OpenMode.OPEN_INSIDE -> {
                    Unit
                }

                OpenMode.OPEN_ALL_IN_BROWSER -> {
                    // An exact string comparison with the start URL, computed as in loadInitialUrl
                    // but without one-time-code parameters. Every other URL opens in the browser
                    // with a lowercased app-code pair appended by withHeader.
                    if (url != (initParams.fullUrl ?: webScreenInteractor.resolveUrl(initParams.path))) {
                        val link = url.withHeader(
                            Pair("X-UserAppCode".lowercase(localeProvider.locale), "HealthApp")
                        )
                        externalLinkFlow.value = link
                        return true
                    }
                }

                OpenMode.OPEN_EXTERNAL_IN_BROWSER -> {
                    // Only hosts outside the app's domains go to the browser. App hosts continue
                    // to route matching.
                    if (!isAppHost(uri.host)) {
                        externalLinkFlow.value = url
                        return true
                    }
                }
            }

            // Takes the first entry with an equal path, then requires every checkParams pair to
            // equal the query value. For example, {step=2} matches "?step=2&x=1" but not
            // "?step=3". If that first path match fails its params, the result is null even when a
            // later entry would match.
            val publicRoutesEntry = initParams.handleRoutes.entries
                .find { (route) ->
                    route.path == uri.path
                }
                ?.takeIf { (route) ->
                    route.checkParams.isEmpty() || route
                        .checkParams
                        .entries
                        .all { (key, value) ->
                            uri.getQueryParameter(key) == value
                        }
                }

            // A tracked event takes precedence over routes and returns false, so the URL is not
            // reported as handled.
            val event = initParams.eventTrackers[uri.path]
            when {
                event != null -> {
                    analyticsProvider.trackEvent(event)
                    false
                }

                publicRoutesEntry != null -> {
                    // Each query name maps to the value returned by getQueryParameter, which is
                    // its first value.
                    val params = uri.queryParameterNames.associateWith { param ->
                        uri.getQueryParameter(param)
                    }
                    // For callback routes, the callback value and the optional system message are
                    // published before navigation.
                    val callbackAction = publicRoutesEntry.value.takeIf {
                        it is ButtonModels.CallbackRouteAction
                    } as? ButtonModels.CallbackRouteAction
                    callbackAction?.let {
                        callbackFlow.value = it.callbackValue()
                        it.notifyParams?.let { notifyParams ->
                            systemMessageNotifier.showMessage(
                                message = resourcesProvider.getString(notifyParams.messageResId),
                                color = notifyParams.type,
                            )
                        }
                    }
                    webScreenInteractor.navigate(router, params, publicRoutesEntry.value)
                    true
                }

                else -> {
                    // Fallback lookup by path alone. The route's own open result decides whether
                    // the URL counts as handled.
                    val route = initParams.routes.find { route ->
                        route.path == uri.path
                    }
                    if (route != null) {
                        route.open(router, url)
                    } else {
                        false
                    }
                }
            }
        }
    }

    override fun onPageStarted(isMainFrame: Boolean, url: String) {
        // Subframe starts are ignored. A close-on-back path sends the router back to root
        // instead of showing loading.
        if (!isMainFrame) {
            return
        }
        // Main-frame starts on allowed paths go back to root instead of showing the loading state.
        if (!allowedPaths.contains(url.substringBefore("?"))) {
            loadingFlow.value = true
        } else {
            router.backToRoot()
        }
    }

    override fun onScreenClosed() {
        // The elvis branch cannot run here because the null check has already passed.
        if (initParams.nextFragmentScreenAfterClose != null) {
            router.replaceCurrent(
                initParams.nextFragmentScreenAfterClose
                    ?: error("nextFragmentScreenAfterClose should not be null")
            )
        } else {
            router.backToRoot()
        }
    }

    override fun shouldOverrideUrl(redirectUrl: String): Boolean {
        // The allowed state is updated for every redirect, before the PDF and tel checks can
        // return early.
        updateAllowedState(redirectUrl)

        // The original URL is encoded into the viewer URL and passed through handleUrl in browser
        // mode. This returns true whatever handleUrl decides.
        if (redirectUrl.lastSegment() == "pdf") {
            handleUrl(
                "https://docs.google.com/gview?embedded=true&url=${Uri.encode(redirectUrl)}",
                OpenMode.OPEN_ALL_IN_BROWSER,
            )
            return true
        }

        // This matches "tel:" anywhere in the string, not only as the scheme.
        if (redirectUrl.contains("tel:")) {
            phoneLinkFlow.value = redirectUrl
            return true
        }

        // All other URLs use the open mode configured for this screen.
        return if (handleUrl(redirectUrl, initParams.openUrlStrategy)) {
            true
        } else {
            false
        }
    }

    private fun updateAllowedState(url: String) {
        allowedFlow.value = allowedPaths.contains(url.substringBefore("?"))
    }

    private fun isAppHost(host: String?): Boolean {
        // A null host is not an app host. Matching is case-insensitive and accepts the exact
        // domain or any subdomain ending in "." plus the domain, so a host that merely ends in the
        // domain text without the dot does not match.
        val normalized = host?.lowercase(Locale.ROOT) ?: return false
        return listOf("medcenter.example", "healthapp.example").any { domain ->
            normalized == domain || normalized.endsWith(".$domain")
        }
    }

    override fun clearPhoneLink() {
        phoneLinkFlow.value = ""
    }

    override fun clearExternalLink() {
        externalLinkFlow.value = ""
    }

    /**
     * initParams is supplied per screen at creation, and the other dependencies come from the
     * injection graph.
     */
    @AssistedFactory
    interface Factory {
        fun create(initParams: WebScreenInitParams): WebScreenPresenter
    }
}
