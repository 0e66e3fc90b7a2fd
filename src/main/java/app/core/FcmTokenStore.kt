/*
 * Stores a Firebase messaging token in shared preferences under one key and wraps Firebase's token
 * fetch and delete as suspend calls.
 */
package app.core

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.tasks.await

class FcmTokenStore(
    private val preferencesProvider: PreferenceSource
) {

    /**
     * Looked up from the provider on every access, not cached.
     */
    private val sp: SharedPreferences
        get() = preferencesProvider.getPreferences()

    fun saveToken(token: String) {
        sp.edit(){
            putString("firebaseMessagingToken", token)
        }
    }

    fun getToken(): String? =
        sp.getString("firebaseMessagingToken", null)

    suspend fun deleteToken() {
        // The local copy is cleared first, so it is gone even if the Firebase delete then throws.
        sp.edit(){
            putString("firebaseMessagingToken", null)
        }
        FirebaseMessaging.getInstance().deleteToken().await()
    }

    suspend fun fetchToken(): String =
        FirebaseMessaging.getInstance().token.await()

    companion object

}
