/*
 * Derives the telemed URL by appending "/telemed" to the stand's base URL.
 */
package app.core

internal class TelemedServiceConfig constructor(
    private val authInfoRepository: AuthInfoRepository,
    private val standConfig: StandConfig
) {
    val telemedUrl: String = "${standConfig.baseUrl}/telemed"
}
