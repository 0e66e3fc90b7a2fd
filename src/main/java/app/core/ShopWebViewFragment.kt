/*
 * Shows a web page in a WebView, driven by a view model. The view model emits URLs with headers,
 * loader and error states, back events, phone numbers and custom-tab URLs, and the fragment
 * renders each of them. WebView callbacks and back presses flow back to the view model. Injection
 * happens in onAttach. The binding exists only from onCreateView to onDestroyView. In
 * onViewCreated the page load is requested, then the WebView client and the observers are wired.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import com.core.team.renins.baseui.webview.ConnectionException
import javax.inject.Inject

internal class ShopWebViewFragment : BaseFragment2(R.layout.fragment_shop_web_view) {
    @Inject
    lateinit var viewModelFactory: WebViewViewModel.Factory2

    @Inject
    lateinit var analyticsJavaScript: AnalyticsBridge

    /**
     * Read from the fragment's init params and handed to the factory in createViewModel.
     */
    private val parentViewModel: OpenUrlEvent by initParamsLazy()

    /**
     * Built on first use in setupWebView, where it is also installed as the WebView's client.
     */
    private val webViewController by lazy(LazyThreadSafetyMode.NONE) {
        object : WebViewController() {}
    }

    /**
     * The factory calls createViewModel, which ignores the SavedStateHandle.
     */
    private val viewModel: ShopWebViewModel by viewModels<WebViewViewModel>(factoryProducer = {
        HandleViewModelFactory(this) { handle ->
            createViewModel(handle)
        }
    })

    private var binding: FragmentShopWebViewBinding? = null

    /**
     * Throws IllegalStateException before onCreateView and after onDestroyView, when binding is
     * null.
     */
    private val requiredBinding: FragmentShopWebViewBinding
        get() = checkNotNull(this.binding)

    private fun hideLoader() {
        requiredBinding.loaderView.isVisible = false
    }

    private fun observeViewModel() {
        with(viewModel) {
            // PairFlowCollector drops pairs with a blank URL, so loadUrl never receives one.
            collectOnStart(PairFlowCollector(pageLoads)) { (url, headers) -> loadUrl(url, headers) }
            collectOnStart(loaderVisible) { visible -> if (visible) showLoader() else hideLoader() }
            collectOnStart(errorMessages, ::showError)
            // After stepping back in the WebView, the view model's onPageFinished is called, since
            // going back may not start a fresh page load.
            collectEvents(backEvents) {
                requiredBinding.webView.goBack()
                onPageFinished()
            }
            observeOnStart(phoneCalls, ::callPhoneNumber)
            observeOnStart(customTabUrls, ::openCustomTabUrl)
        }
    }

    private fun createViewModel(handle: SavedStateHandle): WebViewViewModel {
        return this.viewModelFactory.create(this.parentViewModel)
    }

    private fun showError(message: String) {
        // An empty message hides both the error and the loader. Any other message shows an error
        // state whose click calls loadPage again.
        if (message.isEmpty()) {
            requiredBinding.errorView.isVisible = false
            requiredBinding.loaderView.isVisible = false
        } else {
            requiredBinding.errorView.setContent(content = {
                errorState(
                    onClick = viewModel::loadPage,
                    message = message
                )
            })
            requiredBinding.errorView.isVisible = true
            requiredBinding.loaderView.isVisible = false
        }
    }

    private fun showLoader() {
        requiredBinding.errorView.isVisible = false
        requiredBinding.loaderView.isVisible = true
        requiredBinding.loaderView.setContentWithAppTheme(content = {
            LoaderContent.content()
        })
    }

    fun callPhoneNumber(url: String) {
        // A blank URL opens nothing and does not report onCallPhoneOpened.
        if (url.isBlank()) {
            return
        }
        // ACTION_DIAL opens the dialer with the number filled in from a URL such as "tel:123" but
        // does not place the call.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(url)))
        viewModel.onCallPhoneOpened()
    }

    private fun setupWebView() {
        // Clears all cookies each time the WebView is set up; the null argument means no callback
        // is run when clearing finishes.
        CookieManager.getInstance().removeAllCookies(null)

        with(webViewController) {
            onReceiveError {
                viewModel.onError(ConnectionException("connection error"))
            }
            onPageStarted {
                viewModel.onPageStarted()
            }
            onPageFinished {
                viewModel.onPageFinished()
            }
            shouldOverrideUrl { url ->
                if (isAdded) {
                    viewModel.shouldOverrideUrl(url)
                } else {
                    true
                }
            }
            onProgressChanged {
                viewModel.onProgressChanged()
            }
        }

        requiredBinding.webView.apply {
            webViewClient = webViewController
            // Page scripts reach the analytics bridge under the name "android".
            addJavascriptInterface(analyticsJavaScript, "android")
        }
    }

    fun loadUrl(url: String, headers: Map<String, String>) {
        // The view model is told before the load begins.
        viewModel.onLoadUrl()
        requiredBinding.webView.loadUrl(url, headers)
    }

    fun openCustomTabUrl(url: String) {
        openCustomTab(this, url)
        viewModel.onCustomTabOpened()
    }

    private fun reportNavigationState() {
        // A WebView with no URL yet reports an empty string.
        viewModel.onNavigationChanged(
            canGoBack = requiredBinding.webView.canGoBack(),
            url = requiredBinding.webView.url.orEmpty()
        )
    }

    private fun onEndDrawableClick() {
        viewModel.onEndDrawableClick()
    }

    /**
     * Top padding comes from the system bars and bottom padding from the navigation bar. The
     * insets are returned unconsumed.
     */
    private fun applyWindowInsets(view: View, insetsCompat: WindowInsetsCompat): WindowInsetsCompat {
        val navigationInsets = insetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars())
        val statusBarsInsets = insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars())
        view.updatePadding(top = statusBarsInsets.top, bottom = navigationInsets.bottom)
        return insetsCompat
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so that the injected fields are set before any
        // later lifecycle code reads them.
        MainScreenComponent.FACTORY
            .create(DependencyLocator.from(this)[MainScreenDependencies::class.java] as MainScreenDependencies)
            .inject(this)
        super.onAttach(context)
        // Each back press reports the WebView's back state and URL to the view model.
        BackPressHandler(this) {
            reportNavigationState()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentShopWebViewBinding.inflate(inflater, container, false)
        return requiredBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ViewCompat.setOnApplyWindowInsetsListener(requiredBinding.contentLayout, ::applyWindowInsets)
        super.onViewCreated(view, savedInstanceState)
        requiredBinding.toolbar.setEndDrawableClick {
            onEndDrawableClick()
        }

        with(requiredBinding) {
            with(webView) {
                // Passing true also removes cached disk files, not only the in-memory cache.
                clearCache(true)
            }
            viewModel.loadPage()
        }
        setupWebView()
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy, and requiredBinding throws from here
        // on.
        binding = null
    }

    companion object : ArgsFragmentFactory()
}
