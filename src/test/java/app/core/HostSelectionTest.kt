/*
 * Checks that RequestUrlInterceptor moves each request onto the hosts a HostManager gives. An
 * OkHttpClient with the interceptor sends one API call and one WebView call, and each loopback
 * server must log only its own call.
 */
package app.core

import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test

class HostSelectionTest {

    /**
     * Only getHost, getBaseUrl and webViewUrl point at the test's servers. The other members
     * return fixed example addresses.
     */
    private class Hosts(private val base: String, private val web: String) : HostManager {
        override fun getDomainHost() = "https://telemed.example"
        override fun getApiHost() = "https://telemed.example/api"
        override fun getProdDomainHost() = "https://telemed.example"
        override fun getProdWebHost() = "https://webview.shop.telemed.example"
        override fun getProdShopHost() = "https://shop.telemed.example"
        override fun getWebViewSdkUrl() = "https://webview.sdk.example"
        override fun getProdSdkHost() = "https://sdk.example/api"
        override fun getHost() = base
        override fun getBaseUrl() = "$base/api"
        override fun webViewUrl() = web
    }

    @Test
    fun requestsGoToTheConfiguredHostAndWebViewCallsToTheWebHost() {
        LoopbackServer { 200 to "{}" }.use { api ->
            LoopbackServer { 200 to "{}" }.use { web ->
                val client = OkHttpClient.Builder()
                    .addInterceptor(RequestUrlInterceptor(Hosts(api.url, web.url)))
                    .build()

                // Hosts never returns this stand host, so a call can reach a loopback server only
                // if the interceptor rewrote its URL.
                for (url in listOf("https://stand.telemed.example/api/auth/v1/me", "https://stand.telemed.example/api/WebView/page")) {
                    client.newCall(Request.Builder().url(url).build()).execute().use { assertEquals(200, it.code) }
                }

                // The trailing "-" is the server's mark for a call without an Authorization
                // header. The path keeps a single /api even though getBaseUrl already ends in
                // /api.
                assertEquals(listOf("GET /api/auth/v1/me -"), api.calls)
                assertEquals(listOf("GET /api/WebView/page -"), web.calls)
            }
        }
    }
}
