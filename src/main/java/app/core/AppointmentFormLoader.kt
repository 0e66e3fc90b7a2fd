/*
 * Builds the appointment-form URL from the stand's base URL, the encoded chat ID and the stored
 * refresh token, then loads it in a web view that fills the given container.
 */
package app.core

import android.net.Uri
import android.view.ViewGroup

class AppointmentFormLoader(
    private val authInfoRepository: AuthInfoRepository,
    private val standConfig: StandConfig,
    private val sdkConfigRepository: SdkConfigRepository,
) {

    /**
     * Read once when the loader is constructed; every later URL reuses this string.
     */
    private val appointmentFormUrl = "${standConfig.getBaseUrl()}/appointment-form"

    fun buildFormUrl(chatId: String) =
        "$appointmentFormUrl?chatId=${Uri.encode(chatId)}&refreshToken=${authInfoRepository.getRefreshToken()}"

    fun showIn(container: ViewGroup, scenario: Destination2.AppointmentOrganization) {
        val ctx = container.context
        ctx.createWebView(sdkConfigRepository.config.backgroundColor).also { wv ->
            container.addView(wv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            wv.loadUrl(buildFormUrl(scenario.chatId))
        }
    }
}
