// What ./run sets on the device (see AppRunner.kt): the app's host setting and runtime permissions.
package stub.device

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf

object DeviceSettings {

    /** Points the app's host setting at the backend stand-in. Filled in by the start issue. */
    fun pointAt(baseUrl: String) {
        println("backend stand-in at $baseUrl")
    }

    /** Permissions the user answers "deny" to; every other request is granted. */
    private val denied = mutableSetOf<String>()

    fun permission(name: String, granted: Boolean) {
        val app = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        val permission = if (name.contains('.')) name else "android.permission.$name"
        if (granted) denied -= permission else denied += permission
        if (granted) app.grantPermissions(permission) else app.denyPermissions(permission)
    }

    /** The user's answer to a permission dialog; a granted permission stays granted. */
    fun answer(permission: String): Boolean = (permission !in denied).also { permission(permission, it) }
}
