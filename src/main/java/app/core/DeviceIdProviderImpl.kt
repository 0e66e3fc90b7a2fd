/*
 * Supplies a device identifier: a random UUID is created on the first call with nothing stored,
 * saved to shared preferences, and read back on later calls; also exposes brand and model.
 */
package app.core

import android.content.Context
import android.os.Build
import java.util.UUID

class DeviceIdProviderImpl(private val context: Context) : DeviceIdProvider {
    override fun getDeviceId(): String {
        val existingUuid = context.getSharedPrefs(FILE_NAME).getString(KEY_DEVICE_ID, null)
        if (existingUuid != null) {
            return existingUuid
        }

        val newUuid = UUID.randomUUID().toString()
        context.editSharedPrefs(FILE_NAME) { putString(KEY_DEVICE_ID, newUuid) }
        return newUuid
    }

    companion object {
        private const val FILE_NAME = "FILE_NAME"
        private const val KEY_DEVICE_ID = "KEY_DEVICE_ID"
    }

    /**
     * Brand and model are joined with no separator.
     */
    val deviceModel: String = "${Build.BRAND}${Build.MODEL}"
}
