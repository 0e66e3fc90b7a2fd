/*
 * Implements the auth repository by running each AuthService call on the IO dispatcher and handing
 * its raw response to a matching mapper, whose output is the returned Result. sendSms first builds
 * an AppInfoRequest from configured headers, the caller's device details and the Android platform
 * name. storeValue passes the value straight to the authorization source without switching
 * threads.
 */
package app.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AuthRepositoryImpl(
    private val authService: AuthService,
    private val oneTimeCodeKmpModelMapper: OneTimeCodeMapper,
    private val authorizationSource: AuthorizationSource,
    private val sendSmsKmpModelMapper: SendSmsMapper,
    private val esiaAuthUrlKmpModelMapper: EsiaAuthUrlMapper
) : AuthRepository3 {

    override fun storeValue(value: String) {
        authorizationSource.storeValue(value)
    }

    /**
     * The service call and the mapping both run on Dispatchers.IO, so callers may invoke this from
     * the main thread.
     */
    override suspend fun requestOneTimeCode(): Result<OneTimeCode> = withContext(Dispatchers.IO) {
        oneTimeCodeKmpModelMapper.map(
            input = authService.load()
        )
    }

    override suspend fun sendSms(
        deviceName: String,
        deviceId: String,
        phone: String,
        showDetailedError: Int?
    ): Result<SendSms> = withContext(Dispatchers.IO) {
        // A missing header becomes an empty string rather than an error, so the request is still
        // sent.
        val version = AppConfig.getHeaders()["x-app-version"] ?: ""
        val userAppCode = AppConfig.getHeaders()["x-app-name"] ?: ""
        val appInfoRequest = AppInfoRequest(
            deviceId = deviceId,
            deviceName = deviceName,
            version = version,
            userAppCode = userAppCode,
            userAppType = PlatformNames.getAndroidAppPlatform()
        )

        sendSmsKmpModelMapper.convert(
            input = authService.save(
                phone = phone,
                showDetailedError = showDetailedError,
                appInfoRequest = appInfoRequest
            )
        )
    }

    override suspend fun requestEsiaAuthUrl(): Result<Pair<String, String>> = withContext(
        Dispatchers.IO
    ) {
        esiaAuthUrlKmpModelMapper.map(
            authService.refresh()
        )
    }
}
