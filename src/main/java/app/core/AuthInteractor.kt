package app.core

/** The ESIA sign-in result that [AuthInteractor.updateLoginInfo] exchanges for a session. */
typealias QuasiLogin = EsiaAuthResult.Success

/**
 * The user's session: a guest session opened at start, the sign-in by SMS code or ESIA, the PIN
 * that unlocks a stored session, and the tokens. [AuthManager] implements it.
 */
interface AuthInteractor : AuthorizationState {

    val authToken: String?

    /** True when a PIN is set for the stored session. */
    fun isSessionActive(): Boolean

    /** True once the PIN (or biometrics) unlocked the session in this process. */
    val isPinEnabled: Boolean

    val isRefreshTokenMissing: Boolean

    /** Tells every auth delegate that the session changed. */
    suspend fun retryAfterDelay()

    /** A new access token for the stored session, without the PIN. */
    suspend fun refreshSession()

    /** A new access token for the stored session, which unlocks it (biometric sign-in). */
    suspend fun refreshAccessToken()

    suspend fun verifyPinCode(pinCode: String)

    suspend fun updateLoginInfo(quasiLogin: QuasiLogin)

    /** Sets the PIN of the session. */
    suspend fun enableBiometric(pinCode: String)

    /** Ends the session and opens a guest session for this device. */
    suspend fun registerDevice()

    suspend fun authenticate(pinCode: String, phoneNumber: String)

    suspend fun registerPushToken(pinCode: String)

    suspend fun sendPushToken(pinCode: String? = null)

    /** Sends a new messaging token for the installation (the shop's push endpoint). */
    suspend fun registerShopToken(token: String)

    /** Whether the device lets the app show push messages. */
    fun isPushEnabled(): Boolean

    override fun hasActiveSession(): Boolean

    /**
     * Drops what the PIN check kept for the sign-in that follows it. The PIN check keeps nothing
     * of its own here (it stores the renewed session's tokens as they are), so nothing is left.
     */
    fun clearPinCodeToken() = Unit

    // The same operations under the names the screens call them by.

    val token: String? get() = authToken

    fun sessionToken(): String? = authToken

    fun hasPin(): Boolean = isSessionActive()

    fun isLoggedIn(): Boolean = hasActiveSession()

    fun isLoggedOut(): Boolean = !isLoggedIn()

    /** At start: renews the stored session, or opens a guest session when there is none. */
    suspend fun signIn() {
        if (isRefreshTokenMissing) registerDevice() else refreshSession()
    }

    /**
     * After a sign-in: the session is renewed as an unlock does (its listener, the guest handler,
     * reports the sign-in's success, and the push token goes to the new user), then every auth
     * delegate hears of the new user.
     */
    suspend fun updateClient() {
        refreshAccessToken()
        retryAfterDelay()
    }

    suspend fun setPin(pinCode: String) = enableBiometric(pinCode)

    suspend fun savePin(pinCode: String) = enableBiometric(pinCode)

    suspend fun biometricAuth() = refreshAccessToken()

    /** Sends a new messaging token for the signed-in user. */
    suspend fun registerToken(token: String) = registerPushToken(token)

    suspend fun auth(pinCode: String) = verifyPinCode(pinCode)

    suspend fun confirmPin(pinCode: String) = verifyPinCode(pinCode)

    suspend fun exchangeCode(result: QuasiLogin) = updateLoginInfo(result)

    suspend fun confirmSmsCode(sessionId: String, smsCode: String) = authenticate(sessionId, smsCode)
}
