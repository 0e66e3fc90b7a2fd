package app.core;

/**
 * The backend's hosts. Each getter reads the current setting, so a changed override applies to
 * the next call. Hosts carry no trailing slash.
 */
public interface HostManager {
    String getDomainHost();

    String getApiHost();

    String getProdDomainHost();

    String getProdWebHost();

    String getProdShopHost();

    String getWebViewSdkUrl();

    String getProdSdkHost();

    /** Where the app's API calls go: the backend's domain followed by "/api". */
    String getBaseUrl();

    /** The backend's domain, which images and media are served from. */
    String getHost();

    /** The host of the web pages the app shows and of their API calls (/api/WebView/...). */
    String webViewUrl();

    default String baseUrl() {
        return getBaseUrl();
    }

    default String getHostUrl() {
        return getHost();
    }

    default String getDirect() {
        return getBaseUrl();
    }

    default String getMediaHost() {
        return getHost();
    }

    /** The shop's host, where the shop's web pages and API calls go (the production one unless set). */
    default String getDevUrl() {
        return getProdShopHost();
    }

    default String currentHost() {
        return webViewUrl();
    }
}
