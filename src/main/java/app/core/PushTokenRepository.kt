package app.core

import androidx.core.content.edit

/**
 * The device's push token at the backend: a signed-in user's token goes to the auth API, a guest's to
 * the installation's push-token endpoint ([PushTokenRegistry]). The last token sent is kept with the
 * session kind it was sent for; a change of session forgets it, so the token is sent again.
 */
class PushTokenRepository(
    private val authApi: AuthApi,
    private val pushTokenRegistry: PushTokenRegistry,
    private val fcmTokenStore: FcmTokenStore,
    private val preferencesProvider: PreferenceSource,
) {

    private val preferences get() = preferencesProvider.preferences

    /** The token last sent for the current session, or null when it must be sent (again). */
    fun getSavedToken(): String? = preferences.getString(KEY_SENT_TOKEN, null)

    /** Records whether a user is signed in; a different session than the token was sent for forgets it. */
    fun updateSession(authorized: Boolean) {
        if (preferences.getBoolean(KEY_SENT_AUTHORIZED, false) != authorized) {
            preferences.edit {
                remove(KEY_SENT_TOKEN)
                putBoolean(KEY_SENT_AUTHORIZED, authorized)
            }
        }
    }

    /** Sends [fcmToken] for the signed-in user ([platform] true: the app's account) or for the installation. */
    suspend fun sendToken(fcmToken: String, platform: Boolean) {
        if (platform) {
            authApi.updatePushToken(fcmToken)
        } else {
            pushTokenRegistry.registerPushToken(DEVICE_TYPE, fcmToken)
        }
        preferences.edit {
            putString(KEY_SENT_TOKEN, fcmToken)
            putBoolean(KEY_SENT_AUTHORIZED, platform)
        }
    }

    /** Sends [token], or the stored messaging token when null, for the session [authorized] names. */
    suspend fun send(token: String?, authorized: Boolean) {
        updateSession(authorized)
        val pushToken = token ?: fcmTokenStore.getToken() ?: return
        sendToken(pushToken, platform = authorized)
    }

    /** Sends [token] for the signed-in user. */
    suspend fun register(token: String) = sendToken(token, platform = true)

    /** After logout: the token is no longer the user's, and the next one sent goes to the installation. */
    suspend fun unregister() = updateSession(authorized = false)

    private companion object {
        const val DEVICE_TYPE = "Android"
        const val KEY_SENT_TOKEN = "pushTokenSent"
        const val KEY_SENT_AUTHORIZED = "pushTokenSentAuthorized"
    }
}
