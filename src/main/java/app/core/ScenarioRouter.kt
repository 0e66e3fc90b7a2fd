/*
 * Shows a destination inside a container view. It first removes all WebView cookies, then hands
 * WebView destinations to the web loader and AppointmentOrganization destinations to the
 * appointment form loader.
 */
package app.core

import android.view.ViewGroup
import android.webkit.CookieManager

internal class ScenarioRouter(
    private val buduScenarioLauncher: SdkComponents,
    private val treatmentCycleScenarioLauncher: AssistingConfig,
    private val testScenarioLauncher: TestScenarioLauncher,
    private val webViewScenarioLauncher: ScenarioWebViewLoader,
    private val supportChatScenarioLauncher: SupportChatScenarioLauncher,
    private val appointmentOrganizationLauncher: AppointmentFormLoader,
    private val emcScenarioLauncher: EmkConfig,
    private val telemedScenarioLauncher: TelemedServiceConfig,
    private val doctorChatScenarioLauncher: DoctorChatScenarioLauncher,
) {

    fun showScenario(container: ViewGroup, scenario: Destination2) {
        CookieManager.getInstance().apply {
            // Runs before either loader and passes a null callback, so no completion is awaited;
            // the aim is that each scenario starts without cookies left over from an earlier one.
            removeAllCookies(null)
        }
        when (scenario) {
            is Destination2.WebView -> webViewScenarioLauncher.loadScenario(container, scenario)
            is Destination2.AppointmentOrganization ->
                appointmentOrganizationLauncher.showIn(container, scenario)
        }
    }
}
