/*
 * Supplies server addresses. Editable ones are string preferences whose defaults come from
 * resources, while production ones read resources directly on each call. API, base, web view and
 * SDK addresses are built from these, and some fall back to production values when the stored
 * string is empty.
 */
package app.core

class ServerHosts(
    preferencesProvider: PrefProvider,
    private val resourcesProvider: ResourcesProvider
) : HostManager {
    /**
     * Read once at construction; every delegated host below is stored in and read from these
     * preferences under its own key.
     */
    private val preferences = preferencesProvider.getPreferences()
    protected var devHost by stringPreference(
        preferences,
        resourcesProvider.getString(R.string.domain_url),
        "com.core.team.renins.remote.core.network.preference.DEVELOPER_HOST_KEY"
    )
    protected var webHost by stringPreference(
        preferences,
        "",
        "com.core.team.renins.remote.core.network.preference.WEB_HOST_KEY"
    )
    protected var webViewBuduShopHost by stringPreference(
        preferences,
        resourcesProvider.getString(R.string.webview_shop_url),
        "com.core.team.renins.remote.core.network.preference.BUDU_SHOP_HOST_KEY"
    )
    var buduShopHost by stringPreference(
        preferences,
        resourcesProvider.getString(R.string.shop_url),
        "com.core.team.renins.remote.core.network.preference.MOBILE_BUDU_SHOP_HOST_KEY"
    )
    /**
     * Empty by default, so getProdSdkHost uses the production resource until a value is stored.
     */
    protected var baseSdkHost by stringPreference(
        preferences, "", "BASE_SDK_HOST_KEY"
    )
    var sdkWebHost by stringPreference(
        preferences, "", "SDK_WEB_HOST_KEY"
    )
    /**
     * Returns the production domain whatever devHost holds, unlike getHost.
     */
    override fun getDomainHost(): String {
        return getProdDomainHost()
    }
    override fun getApiHost(): String {
        return getProdDomainHost() + "/api"
    }
    override fun getProdDomainHost(): String {
        return resourcesProvider.getString(R.string.domain_url_prod)
    }
    override fun getProdWebHost(): String {
        return resourcesProvider.getString(R.string.webview_shop_url)
    }
    override fun getProdShopHost(): String {
        return resourcesProvider.getString(R.string.shop_url)
    }
    // The SDK's hosts as set (a stand), else production's.
    override fun getWebViewSdkUrl(): String {
        return sdkWebHost.ifEmpty { resourcesProvider.getString(R.string.sdk_webView_url_prod) }
    }
    override fun getProdSdkHost(): String {
        return baseSdkHost.ifEmpty { resourcesProvider.getString(R.string.sdk_base_url_prod) }
    }
    // The developer host (a stand, or the local stand-in) replaces the domain for every call.
    override fun getHost(): String {
        return devHost
    }
    /**
     * With devHost holding H, the result is H + "/api"; getApiHost builds the same suffix on the
     * production domain instead.
     */
    override fun getBaseUrl(): String {
        return getHost() + "/api"
    }
    override fun getDevUrl(): String {
        return buduShopHost
    }
    /**
     * An empty webHost, which is its default, makes this follow devHost.
     */
    override fun webViewUrl(): String {
        return webHost.ifEmpty { getHost() }
    }
    /** The shop's web pages (the production one unless set). */
    override fun currentHost(): String {
        return webViewBuduShopHost
    }
}
