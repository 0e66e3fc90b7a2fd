/*
 * Hosts a WebView screen configured by WebScreenInitParams and driven by a WebScreenPresenter view
 * model. onViewCreated sets up the toolbar, swipe-to-refresh and the WebView client.
 * observeViewModel then collects presenter flows and turns them into page loads, loader and error
 * visibility, dialer, custom tab, deep-link and clipboard actions. WebClient reports page events
 * back to the presenter through callbacks and decides which URLs stay in the WebView and which go
 * to other apps. The view binding exists only between onCreateView and onDestroyView.
 */
package app.core

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.core.team.renins.baseui.webview.ConnectionException
import java.net.URISyntaxException
import javax.inject.Inject
import kotlinx.coroutines.flow.filter
import kotlin.LazyThreadSafetyMode

internal class WebScreenFragment : BaseFragment(R.layout.fragment_web_view) {

    @Inject
    lateinit var viewModelFactory: WebScreenPresenter.Factory

    @Inject
    lateinit var analyticsJavaScript: AnalyticsBridge

    private var _binding: WebScreenBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView has cleared
     * _binding.
     */
    private val binding get() = _binding!!

    private val args: WebScreenInitParams by initParamsLazy()

    /**
     * The factory lambda reads viewModelFactory and args, so injection in onAttach must have run
     * before viewModel is first accessed.
     */
    private val viewModel: WebScreenPresenter by viewModels {
        FragmentViewModelFactory(this) { viewModelFactory.create(args) }
    }

    /**
     * Created on first use in setupWebView; it holds this fragment so its callbacks can reach
     * viewModel, activity and string resources.
     */
    private val webViewClient by lazy(LazyThreadSafetyMode.NONE) {
        WebClient(this)
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so both lateinit fields are set before any later
        // lifecycle step reads them.
        ComponentApi.builder
            .dependencies(ComponentDependencies.from(this)[WebScreenDependencies::class.java] as WebScreenDependencies)
            .inject(this)
        super.onAttach(context)
        // On back press, the presenter receives whether the WebView can go back and its current
        // URL; an actual WebView back step happens only through the goBackRequests collector.
        BackPressHandler(this) { reportNavigationState() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = WebScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only vertical padding is changed by applyWindowInsets; the listener is registered before
        // super.onViewCreated runs.
        ViewCompat.setOnApplyWindowInsetsListener(binding.insetsContainer) { view, insets ->
            applyWindowInsets(view, insets)
        }
        super.onViewCreated(view, savedInstanceState)
        if (args.showToolbar) {
            binding.toolbar.text = args.titleInToolbar
        }

        // With closeOnRight the start icon is left unset here; showCloseOnBack places the close
        // icon later.
        if (args.showToolbar && !args.closeOnRight) {
            setNavigationIcon(R.drawable.ic_toolbar_back_button)
        }

        binding.toolbar.isVisible = args.showToolbar
        // The true argument also clears disk-cached files, not just the in-memory cache.
        if (args.clearCache) {
            binding.webView.clearCache(true)
        }
        binding.swipeRefresh.setOnRefreshListener {
            reloadPage()
            viewModel.showRefresh()
            // The refresh spinner is reset at once; the presenter's refresh state stands in for it
            // while the page reloads.
            binding.swipeRefresh.isRefreshing = false
        }
        // The resulting URL reaches the WebView only through the screenState collector set up in
        // observeViewModel.
        viewModel.loadPage()
        binding.backButton.setOnClickListener {
            activity?.onBackPressed()
        }
        binding.composeViewContainer.setContentWithBuduTheme {
            WebScreenDetailsScreen(viewModel)
        }
        binding.fabDetails.setOnClickListener {
            viewModel.showProgress()
        }
        setupWebView()
        observeViewModel()
    }

    private fun setupWebView() {
        // Every view creation starts the WebView without cookies from earlier sessions.
        CookieManager.getInstance().removeAllCookies(null)
        webViewClient.setOnErrorCallback { viewModel.onLoadError(ConnectionException("connection error")) }
        webViewClient.setOnPageStartedCallback { viewModel.showRefresh() }
        webViewClient.setOnPageFinishedCallback { viewModel.hideRefresh() }
        // Once the fragment is detached, every navigation is blocked (true) instead of asking the
        // presenter.
        webViewClient.setShouldOverrideUrlLoadingCallback { if (isAdded) viewModel.shouldOverrideUrl(it) else true }
        webViewClient.setOnHttpErrorCallback { viewModel.showConnectionError() }
        binding.webView.webViewClient = webViewClient
        // Page scripts can call the annotated methods of analyticsJavaScript through the global
        // object named "android".
        binding.webView.addJavascriptInterface(
            analyticsJavaScript,
            "android"
        )
    }

    private fun observeViewModel() = with(viewModel) {
        // Blank URLs are skipped, so an empty initial or reset state never triggers a load; each
        // pair splits into URL and request headers.
        collectOnStart(screenState.filter { it.first.isNotBlank() }) { (url, headers) ->
            loadUrl(url, headers)
        }
        collectOnStart(swipeRefreshEnabled, ::toggleSwipeRefresh)
        collectOnStart(loadingState) { if (it) showLoading() else hideLoader() }
        collectOnStart(errorState(), ::showError)
        // Only true emissions step the WebView back; hideLoading then clears any loader left from
        // the previous page.
        collectTrueOnStart(goBackRequests) {
            binding.webView.goBack()
            viewModel.hideLoading()
        }
        collectOnStart(navigationIconFlow, ::showCloseOnBack)
        collectTextOnStart(callPhone, ::callPhoneNumber)
        collectTextOnStart(openCustomTab, ::openCustomTabUrl)
        collectOnStart(deepLinkState(), ::makeDeepLinkIntent)
        collectOnStart(composeVisible) { flag ->
            binding.composeViewContainer.isVisible = flag
        }
        collectTextOnStart(clipboardText) { txt ->
            copyTextToClipboard(txt)
        }
        collectOnStart(fabVisible) { flag ->
            binding.fabDetails.isVisible = flag
        }
        // A non-blank key posts a result with WEBVIEW_RESULT_KEY = true on the activity's fragment
        // manager, where listeners registered for that key receive it.
        collectTextOnStart(resultKey) {
            activity?.supportFragmentManager?.setFragmentResult(it, bundleOf("WEBVIEW_RESULT_KEY" to true))
        }
    }

    private fun loadUrl(url: String, headers: Map<String?, String?>) {
        // Page state is reset before loading, so that state is cleared before any callbacks fire
        // for the new URL.
        viewModel.resetPageState()
        binding.webView.loadUrl(url, headers)
    }

    private fun callPhoneNumber(url: String) {
        // A blank link means nothing is pending; clearPhoneLink runs only after the dialer has
        // been started.
        if (url.isBlank()) return
        startActivity(Intent(Intent.ACTION_DIAL, url.toUri()))
        viewModel.clearPhoneLink()
    }

    private fun hideLoader() {
        binding.loaderView.isVisible = false
    }

    private fun openCustomTabUrl(url: String) {
        ChatFileUploader.openUrl(this, url)
        viewModel.clearExternalLink()
    }

    private fun showLoading() {
        with(binding) {
            errorView.isVisible = false
            backButton.isVisible = false
            loaderView.isVisible = true
        }
    }

    private fun applyWindowInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val navigationInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        // Top padding uses system bar insets and bottom padding uses navigation bar insets. For
        // example, with showStatusBar false the top padding is 0 and content draws under the
        // status bar.
        val statusInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(
            view.paddingLeft,
            if (args.showStatusBar) statusInsets.top else 0,
            view.paddingRight,
            if (args.showNavBar) navigationInsets.bottom else 0
        )
        // Insets are returned unconsumed, so child views still receive them.
        return insets
    }

    fun reloadPage() {
        binding.webView.reload()
    }

    fun showCloseOnBack(showClose: Boolean) {
        if (!args.showToolbar) return
        // showClose with closeOnRight moves a small close icon to the end; showClose alone puts
        // the close icon at the start; otherwise the back arrow is restored.
        when {
            showClose && args.closeOnRight -> showCloseIcon()

            showClose && !args.closeOnRight ->
                setNavigationIcon(R.drawable.ic_close_link_color)

            else ->
                setNavigationIcon(R.drawable.ic_toolbar_back_button)
        }
    }

    fun showCloseIcon() {
        binding.toolbar.setEndDrawableRes(R.drawable.ic_close_link_color_small)
        binding.toolbar.setEndDrawableClick {
            viewModel.onScreenClosed()
        }
        binding.toolbar.setStartDrawableRes(null)
    }

    fun showError(errorStringId: Int) {
        // Zero means there is no error: the error and loader views are hidden, and the back button
        // keeps its current visibility.
        if (errorStringId == 0) {
            binding.errorView.isVisible = false
            binding.loaderView.isVisible = false
            return
        }
        // The retry action calls loadPage again, which emits a fresh screenState to load.
        binding.errorView.setContent {
            errorState(
                title = getString(errorStringId),
                onClick = {
                    viewModel.loadPage()
                }
            )
        }
        binding.errorView.isVisible = true
        binding.backButton.isVisible = true
        binding.loaderView.isVisible = false
    }

    fun setNavigationIcon(@DrawableRes iconRes: Int) {
        binding.toolbar.setStartDrawableRes(iconRes)
        binding.toolbar.setStartDrawableClick {
            activity?.onBackPressed()
        }
        binding.toolbar.setEndDrawableRes(null)
    }

    fun toggleSwipeRefresh(enableSwipeRefresh: Boolean) {
        binding.swipeRefresh.isEnabled = enableSwipeRefresh
    }

    fun copyTextToClipboard(text: String) {
        // Returns silently when the fragment is detached or no clipboard service is available.
        val ctx = context ?: return
        val cm = ContextCompat.getSystemService(ctx, ClipboardManager::class.java) ?: return

        val clip = ClipData.newPlainText("webviewUrl", text)
        cm.setPrimaryClip(clip)
        Toast.makeText(ctx, "Скопировано: $text", Toast.LENGTH_SHORT).show()
        viewModel.clearHistoryItem()
    }

    fun makeDeepLinkIntent(uri: Uri) {
        // Uri.EMPTY means no deep link is pending.
        if (uri == Uri.EMPTY) return
        // Relaunches the host activity's own class with the URI as data, so that activity's intent
        // handling routes the link.
        Intent(context, requireActivity().javaClass).apply {
            data = uri
            startActivity(this)
        }
    }

    private fun reportNavigationState() {
        // Reads the binding, so this must only run while the view exists.
        viewModel.onNavigationStateChanged(
            binding.webView.canGoBack(),
            binding.webView.url.orEmpty()
        )
    }

    internal class WebClient(
        private val fragment: WebScreenFragment
    ) : CallbackWebViewClient() {

        /**
         * Routing for the String overload: "intent" goes to parseIntentUri, "https" stays in the
         * WebView, and anything else (for example "tel:123") becomes an external ACTION_VIEW.
         * Unlike the request overload, a URL with the deep link host that does not start with
         * https goes external here.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            when {
                url.startsWith("intent") -> {
                    // A malformed intent URI is swallowed: true stops the WebView from loading it,
                    // and nothing is launched.
                    val intent = parseIntentUri(url) ?: return true
                    ActivityStarter.start(
                        context = fragment.activity,
                        intent = intent,
                        onActivityNotFound = { showAppNotInstalled() }
                    )
                    // True tells the WebView not to load this URL itself.
                    return true
                }
                url.startsWith("https") -> {
                    // Delegates to CallbackWebViewClient, which carries the override callback
                    // registered in setupWebView.
                    return super.shouldOverrideUrlLoading(view, url)
                }
                else -> {
                    ActivityStarter.start(
                        context = fragment.activity,
                        intent = Intent(Intent.ACTION_VIEW, url.toUri()),
                        onActivityNotFound = { showAppNotInstalled() }
                    )
                    return true
                }
            }
        }

        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            val url = request.url.toString()
            when {
                url.startsWith("intent") -> {
                    val intent = parseIntentUri(url) ?: return true
                    ActivityStarter.start(
                        context = fragment.activity,
                        intent = intent,
                        onActivityNotFound = { showAppNotInstalled() }
                    )
                    return true
                }
                // Links that are neither https nor the app's deep link host open in an external app
                url.startsWith("https") || url.contains(fragment.getString(R.string.budu_deep_link_host)) -> {
                    // Only these URLs remain eligible for in-WebView loading; the decision is
                    // passed to the base client.
                    return super.shouldOverrideUrlLoading(view, request)
                }
                else -> {
                    ActivityStarter.start(
                        context = fragment.activity,
                        intent = Intent(Intent.ACTION_VIEW, request.url),
                        onActivityNotFound = { showAppNotInstalled() }
                    )
                    return true
                }
            }
        }

        private fun parseIntentUri(url: String): Intent? =
            try {
                // Parses the intent: scheme into an Intent. Clearing component and selector means
                // the launch resolves by action, data and category, never by an explicit class
                // named in the URL.
                Intent.parseUri(url, Intent.URI_INTENT_SCHEME).apply {
                    component = null
                    selector = null
                }
            } catch (e: URISyntaxException) {
                null
            }

        /**
         * Uses fragment.activity as the context, which is null if the fragment has already been
         * detached.
         */
        private fun showAppNotInstalled() {
            ToastUtils.showToast(
                context = fragment.activity,
                toastText = fragment.getString(R.string.app_not_installed)
            )
        }
    }

    companion object : BaseCompanion()
}
