package app.core

import retrofit2.Retrofit

/**
 * Parameters of the logger.
 *
 * @property userId The unique identifier of the user.
 * @property appName The name of the application.
 * @property appVersion The version of the application.
 * @property consultationId The identifier for the current consultation.
 * @property retrofit A Retrofit instance for making network calls.
 * @property videoConfManagerServiceUrl The URL for the video conference manager service.
 */
data class BuduLoggerParams(
    val userId: String,
    val appName: String,
    val appVersion: String,
    val consultationId: String,
    val retrofit: Retrofit,
    val videoConfManagerServiceUrl: String,
    val saitamaUrl: String,
    val scopeProvider: ScopeProvider,
    val mobileNetworkSource: MobileNetworkSource,
)
