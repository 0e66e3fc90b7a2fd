/*
 * Coordinates login, PIN checks, session refresh and push-token registration by delegating storage
 * and network work to the auth repository. Several flows then tell the push token repository
 * whether a session is active, which hasActiveSession judges from a stored PIN hash plus an access
 * token. PIN verification and access-token refresh also set the unlocked flag and resend the push
 * token. Auth delegates are notified separately through retryAfterDelay on the IO dispatcher.
 */
package app.core

import androidx.core.app.NotificationManagerCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class AuthManager(
    private val authDelegatesList: MutableList<AuthDelegate>,
    private val deviceInfo: DeviceIdentity,
    private val authRepository: AuthRepository2,
    private val pushTokenRepository: PushTokenRepository,
    private val biometricPromptWrapper: BiometricPromptWrapper,
    private val supportChatUnreadMessagesObserver: SupportChatUnreadObserver,
    private val firebaseMessagingHelper: FcmTokenStore
) :
    AuthInteractor {

    override val authToken: String?
        get() = authRepository.getAccessToken()

    /**
     * A session counts as active here as soon as a PIN hash is stored, even without an access
     * token; hasActiveSession adds the token check.
     */
    override fun isSessionActive(): Boolean {
        return authRepository.hasPinHash()
    }

    override val isPinEnabled: Boolean
        get() = authRepository.isPinUnlocked

    override val isRefreshTokenMissing: Boolean
        get() = authRepository.getEncryptedRefreshToken() == null

    // Notifies every auth delegate in turn, bounded by a 10 second limit.
    override suspend fun retryAfterDelay() {
        withContext(Dispatchers.IO) {
            // Delegates run one after another in list order; if they take longer than 10_000 ms in
            // total, withTimeout cancels the loop and throws TimeoutCancellationException, so
            // later delegates are not called.
            withTimeout(DELEGATES_TIMEOUT_MS) {
                for (delegate in authDelegatesList) {
                    delegate.onAuthChanged()
                }
            }
        }
    }

    override suspend fun refreshSession() {
        // error throws IllegalStateException, so callers must make sure a refresh token is stored;
        // the next two methods fail the same way.
        val refreshToken = authRepository.getEncryptedRefreshToken()
            ?: error("Trying to refresh access token while refresh token is null")

        authRepository.refreshSession(refreshToken)
        pushTokenRepository.updateSession(hasActiveSession())
    }

    override suspend fun refreshAccessToken() {
        val refreshToken = authRepository.getEncryptedRefreshToken()
            ?: error("Trying to refresh access token while refresh token is null")

        authRepository.refreshSession(refreshToken)
        // Unlike refreshSession, this path also marks the PIN unlocked and resends the push token
        // rather than only updating the session flag.
        authRepository.isPinUnlocked = true
        sendPushToken()
    }

    override suspend fun verifyPinCode(pinCode: String) {
        val refreshToken = authRepository.getEncryptedRefreshToken()
            ?: error("Trying to verify pin-code while refresh token is null")

        authRepository.verifyPin(refreshToken, pinCode)
        authRepository.isPinUnlocked = true
        sendPushToken()
    }

    override suspend fun updateLoginInfo(quasiLogin: QuasiLogin) {
        authRepository.loginEsia(quasiLogin, installationGuid = deviceInfo.deviceId)
    }

    override suspend fun enableBiometric(pinCode: String) {
        // The value stored under FINGERPRINT_KEY is removed before the new PIN is saved, and the
        // session state is reported before the unlocked flag is set.
        biometricPromptWrapper.removeValue("FINGERPRINT_KEY")
        authRepository.setPinCode(pinCode)
        pushTokenRepository.updateSession(hasActiveSession())
        authRepository.isPinUnlocked = true
    }

    override suspend fun registerDevice() {
        // Any current session is logged out before this device id is registered as a guest.
        authRepository.logout()
        val deviceId = deviceInfo.deviceId
        authRepository.registerGuest(deviceId)
        pushTokenRepository.updateSession(hasActiveSession())
    }

    override suspend fun authenticate(pinCode: String, phoneNumber: String) {
        authRepository.loginWithCredentials(pinCode, phoneNumber)
        supportChatUnreadMessagesObserver.refresh()
    }

    override suspend fun registerPushToken(pinCode: String) {
        withContext(Dispatchers.IO) {
            pushTokenRepository.register(pinCode)
        }
    }

    override suspend fun registerShopToken(token: String) {
        withContext(Dispatchers.IO) {
            pushTokenRepository.sendToken(token, platform = false)
        }
    }

    override fun isPushEnabled(): Boolean =
        AppGlobals.context?.let { NotificationManagerCompat.from(it).areNotificationsEnabled() } ?: false

    override suspend fun sendPushToken(pinCode: String?) {
        withContext(Dispatchers.IO) {
            val token = firebaseMessagingHelper.getToken()
            // The fetched token is not passed on; it only chooses between sending with the PIN
            // and, when it is null or empty, just updating the session flag.
            if (token.isNullOrEmpty().not()) {
                pushTokenRepository.send(pinCode, hasActiveSession())
            } else {
                pushTokenRepository.updateSession(hasActiveSession())
            }
        }
    }

    /**
     * Example: a stored PIN hash with a null access token gives false here, while isSessionActive
     * gives true.
     */
    override fun hasActiveSession(): Boolean = isSessionActive() && authToken != null

    private companion object {
        const val DELEGATES_TIMEOUT_MS: Long = 10_000
    }
}
