/*
 * Manages the user's authenticated session: each sign-in path (ESIA, SMS code, guest, token
 * refresh, PIN check) calls a remote endpoint and then hands the returned tokens to storeSession.
 * storeSession is the single writer of session state. It puts the access token in the local data
 * source and the interceptor, and the refresh token in protected preferences. The PIN flow depends
 * on call order. setPinCode stores a fresh salt and sends the derived hash to the server, and
 * verifyPin later needs that same stored salt to derive a matching hash. logout clears the tokens
 * and the salt.
 */
package app.core

import android.os.Build
import android.util.Base64
import com.core.team.auth.impl.remote.model.ClientGuestRequestModel
import com.core.team.auth.impl.remote.model.EsiaRequestBodyModel
import com.core.team.auth.impl.remote.model.TokenBodyRequestModel
import com.core.team.auth.impl.remote.remote_models.AppInfoRequestBody
import com.core.team.auth.impl.request.AuthPinHashRequest
import com.core.team.auth.impl.request.PinCheckRequest
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID

class AuthRepository2(
    private val analytics: AnalyticsProvider,
    private val crashlytics: FirebaseCrashlytics,
    private val authService: AuthApi,
    private val hashingUtils: KeyDeriver,
    private val protectedPreferences: ProtectedPreferences,
    private val coroutineContextProvider: DispatcherProvider,
    private val authenticationInterceptor: AuthenticationInterceptor,
    private val accessTokenLocalDataSource: AccessTokenLocalDataSource,
    private val componentsProvider: ComponentsProvider,
) {

    /**
     * logout is the only place in this class that writes this flag, and it resets it to false;
     * nothing here sets it to true.
     */
    var isPinUnlocked = false

    fun getAccessToken(): String? {
        return accessTokenLocalDataSource.getAccessToken()
    }

    fun getEncryptedRefreshToken(): String? {
        return protectedPreferences.get(PREFERENCE_KEY_ENCRYPTED_REFRESH_TOKEN_WITHOUT_PIN)
    }

    /**
     * Checks for the stored salt rather than a hash. The salt is written by setPinCode and removed
     * by logout, so this is true only between those calls.
     */
    fun hasPinHash(): Boolean {
        return protectedPreferences.contains(PREFERENCE_KEY_SALT_HASHING_PIN)
    }

    /**
     * Clears the token in both the local store and the interceptor, so later requests stop
     * carrying it. Removing the salt also makes hasPinHash return false afterwards.
     */
    fun logout() {
        accessTokenLocalDataSource.save(null)
        authenticationInterceptor.setAccessToken(null)
        protectedPreferences.remove(PREFERENCE_KEY_ENCRYPTED_REFRESH_TOKEN_WITHOUT_PIN)
        protectedPreferences.remove(PREFERENCE_KEY_SALT_HASHING_PIN)
        isPinUnlocked = false
    }

    suspend fun loginEsia(
        authResult: EsiaAuthResult.Success,
        installationGuid: String,
    ) {
        // The device id is a name-based UUID, so the same installationGuid always gives the same
        // id. The device name is brand and model joined with no separator.
        val tokenDetails = authService.loginWithEsia(
            EsiaRequestBodyModel(
                esiaAuthId = authResult.esiaAuthId,
                state = authResult.state,
                code = authResult.code,
                appInfo = AppInfoRequestBody(
                    deviceName = Build.BRAND + Build.MODEL,
                    deviceId = UUID.nameUUIDFromBytes(
                        installationGuid.toByteArray(),
                    ).toString(),
                    version = "2.102.1",
                    userAppCode = "Budu",
                ),
            ),
        )

        storeSession(
            accessToken = tokenDetails.accessToken,
            refreshToken = tokenDetails.refreshToken,
            userId = tokenDetails.userId,
        )
    }

    suspend fun loginWithCredentials(
        login: String,
        password: String,
    ) {
        // The login goes in as the confirmation token and the password as the SMS code.
        val tokenDetails = authService.confirmSms(
            confirmationToken = login,
            smsCode = password,
        )

        storeSession(
            accessToken = tokenDetails.accessToken,
            refreshToken = tokenDetails.refreshToken,
            userId = tokenDetails.userId,
        )
    }

    /**
     * Runs on the IO dispatcher and only returns the refresh token from the new session. Nothing
     * is stored here, so the caller must persist the token or pass it on, for example to
     * refreshSession.
     */
    suspend fun exchangeToken(
        code: String,
    ): String {
        return withContext(Dispatchers.IO) {
            authService.createSession(
                TokenBodyRequestModel(
                    refreshToken = code,
                ),
            ).refreshToken
        }
    }

    suspend fun refreshSession(
        refreshToken: String,
    ) {
        val refreshTokenDetails = authService.refreshToken(
            token = refreshToken,
        ).toDomainModel()

        // The listener is notified before storeSession runs, so during the callback the local
        // store and interceptor still hold the previous access token.
        componentsProvider.sessionListener().onAccessTokenUpdated(refreshTokenDetails.accessToken)

        storeSession(
            accessToken = refreshTokenDetails.accessToken,
            refreshToken = refreshTokenDetails.refreshToken,
            userId = refreshTokenDetails.userId,
        )
    }

    suspend fun registerGuest(
        installationGuid: String,
    ) {
        val guestTokenDetails = authService.createGuestSession(
            request = ClientGuestRequestModel(
                deviceName = Build.BRAND + Build.MODEL,
                deviceId = UUID.nameUUIDFromBytes(
                    installationGuid.toByteArray(),
                ).toString(),
                version = "2.102.1",
                userAppCode = "Budu",
            ),
        ).toTokenDetails()

        storeSession(
            accessToken = guestTokenDetails.accessToken,
            refreshToken = guestTokenDetails.refreshToken,
            userId = guestTokenDetails.userId,
        )
    }

    /**
     * The three writes below go in sequence with no rollback. If userId is null, the analytics and
     * Crashlytics user ids keep their previous values.
     */
    private fun storeSession(
        accessToken: String,
        refreshToken: String,
        userId: String?,
    ) {
        userId?.let {
            analytics.setUserId(it)

            crashlytics.setUserId(it)
        }

        accessTokenLocalDataSource.save(accessToken)
        authenticationInterceptor.setAccessToken(accessToken)
        protectedPreferences.set(PREFERENCE_KEY_ENCRYPTED_REFRESH_TOKEN_WITHOUT_PIN, refreshToken)
    }

    /**
     * If no salt is stored, checkNotNull throws IllegalStateException with the message below
     * before any hashing or network call is made.
     */
    suspend fun verifyPin(
        checkToken: String,
        pinCode: String,
    ) = withContext(coroutineContextProvider.getDefaultContext()) {
        val saltBytes = checkNotNull(
            protectedPreferences.get(PREFERENCE_KEY_SALT_HASHING_PIN)
                ?.let { Base64.decode(it, 0) },
        ) {
            "Failed to get pin code salt"
        }

        // Deterministic for a given PIN and salt, which lets the server compare this result with
        // the value setPinCode sent.
        val pbkdf2Bytes = hashingUtils.derivePbkdf2(pinCode, saltBytes)

        val accessTokenDetails = authService.checkPin(
            PinCheckRequest(
                pinHash = pbkdf2Bytes,
                token = checkToken,
            ),
        ).toDomainModel()

        storeSession(
            accessToken = accessTokenDetails.accessToken,
            refreshToken = accessTokenDetails.refreshToken,
            userId = accessTokenDetails.userId,
        )
    }

    /**
     * The new salt is saved before setPin is called. If that call throws, the new salt stays
     * stored and verifyPin will derive with it.
     */
    suspend fun setPinCode(
        pinCode: String,
    ) {
        val hashSalt = hashingUtils.getSalt()
        val saltBase64 = Base64.encodeToString(
            hashSalt,
            0,
        )

        protectedPreferences.set(PREFERENCE_KEY_SALT_HASHING_PIN, saltBase64)

        val pbkdf2Base64 = hashingUtils.derivePbkdf2(
            pinCode,
            hashSalt,
        )

        authService.setPin(
            AuthPinHashRequest(
                pinHash = pbkdf2Base64,
            ),
        )
    }

    private companion object {
        const val PREFERENCE_KEY_ENCRYPTED_REFRESH_TOKEN_WITHOUT_PIN =
            "com.core.team.renins.data.providers.preferences.protected.PREFERENCE_KEY_ENCRYPTED_REFRESH_TOKEN_WITHOUT_PIN"
        const val PREFERENCE_KEY_SALT_HASHING_PIN =
            "com.core.team.renins.data.providers.preferences.protected.PREFERENCE_KEY_SALT_HASHING_PIN"
    }
}
