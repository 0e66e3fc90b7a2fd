/*
 * Supplies a per-install device id kept in preferences, plus a brand-and-model string and a fixed
 * app version.
 */
package app.core

import android.os.Build
import androidx.core.content.edit
import java.util.UUID

private const val KEY_DEVICE_ID =
    "com.core.team.renins.data.providers.preferences.protected.PREFERENCE_KEY_DEVICE_ID"

class DeviceIdentity(
  preferencesProvider: PreferenceSource,
) {
    private val preferences = preferencesProvider.preferences
    /**
     * The id is loaded or generated on first access only; later reads return the same cached
     * string.
     */
    @get:JvmName("deviceId")
    val deviceId by lazy { loadOrCreateDeviceId() }

    fun getDeviceId(): String = deviceId

    /**
     * A stored empty string counts as missing, so a fresh random UUID replaces it and is written
     * back.
     */
    private fun loadOrCreateDeviceId() = (
      preferences.getString(
                KEY_DEVICE_ID,
        null
      ).takeUnless { it.isNullOrEmpty() }
      ?: UUID.randomUUID().toString().also {
        preferences.edit {
                    putString(KEY_DEVICE_ID, it)
        }
      }
      )

    /**
     * Brand and model are joined with no separator.
     */
    val deviceBrandModel = "${Build.BRAND}${Build.MODEL}"

    val appVersion: String? = try {
      "2.102.1"
    } catch (e: Exception) {
      ExternalLogger.e(e)
      null
    }
}
