/*
 * Shows a web scenario by adding a WebView to a container and loading the scenario URL with the
 * refresh token attached.
 */
package app.core

import android.net.Uri
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT

class ScenarioWebViewLoader(
    private val authInfoRepository: AuthInfoRepository,
    private val sdkConfigRepository: SdkConfigRepository
) {
    fun loadScenario(container: ViewGroup, scenario: Destination2.WebView) {
        // Each call adds a new WebView that fills the container, using the background color from
        // the SDK config.
        container.context.createWebView(
            sdkConfigRepository.config.backgroundColor
        ).apply {
            container.addView(this, MATCH_PARENT, MATCH_PARENT)
            this.loadUrl(buildScenarioUrl(scenario.url))
        }
    }

    /**
     * Appends the refresh token to the scenario URL as a query parameter.
     */
    fun buildScenarioUrl(scenarioUrl: String): String {
        val refreshToken = authInfoRepository.getRefreshToken()
        // Existing query parameters are kept, and appendQueryParameter encodes the token value.
        return Uri.parse(scenarioUrl)
            .buildUpon()
            .appendQueryParameter("refreshToken", refreshToken)
            .build()
            .toString()
    }

}
