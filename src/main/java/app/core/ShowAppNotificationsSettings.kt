package app.core

import android.content.Intent
import android.provider.Settings
import androidx.fragment.app.Fragment

/**
 * Opens the system settings of this app's notifications, where the user can turn them back on.
 */
fun Fragment.showAppNotificationsSettings() {
    val context = requireContext()
    startActivity(
        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
    )
}
