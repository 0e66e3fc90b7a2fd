/*
 * Reads the device's ANDROID_ID secure setting through the given context's content resolver on
 * each access.
 */
package app.core

import android.content.Context
import android.provider.Settings

class AndroidIdProvider(
    private val context: Context
) {
    val androidId: String get() = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
}
