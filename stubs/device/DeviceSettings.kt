// What ./run sets on the device (see AppRunner.kt): the app's host setting and runtime permissions.
package stub.device

import android.app.Application
import android.content.SharedPreferences
import androidx.test.core.app.ApplicationProvider
import app.core.PreferenceStorage
import app.core.ReporterService
import com.core.team.renins.app.App
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

object DeviceSettings {

    private var hostKeeper: SharedPreferences.OnSharedPreferenceChangeListener? = null

    /**
     * Points the app's developer, web, shop and booking SDK host settings (which every call's host is read from) at
     * the backend stand-in, as a tester would on a stand, and hands the new URLs to the settings the
     * application filled in at its start and to Koin's instances (made anew).
     */
    fun pointAt(baseUrl: String) {
        val app = ApplicationProvider.getApplicationContext<App>()
        val host = baseUrl.removeSuffix("/")
        val preferences = (app.preferencesProvider as PreferenceStorage).preferences
        fun setHosts() = preferences.edit()
            .putString("com.core.team.renins.remote.core.network.preference.DEVELOPER_HOST_KEY", host)
            .putString("com.core.team.renins.remote.core.network.preference.MOBILE_BUDU_SHOP_HOST_KEY", host)
            .putString("com.core.team.renins.remote.core.network.preference.WEB_HOST_KEY", host)
            .putString("com.core.team.renins.remote.core.network.preference.BUDU_SHOP_HOST_KEY", host)
            .putString("SDK_WEB_HOST_KEY", host)
            .putString("BASE_SDK_HOST_KEY", "$host/api")
            .commit()
        setHosts()
        // Logging out clears the app's preferences; the tester sets the stand's host again.
        hostKeeper = SharedPreferences.OnSharedPreferenceChangeListener { _, key -> if (key == null) setHosts() }
            .also(preferences::registerOnSharedPreferenceChangeListener)
        ReporterService.setBaseUrl(app.hostManager.getBaseUrl())
        ReporterService.setDevUrl(app.hostManager.getDevUrl())
        // Koin outlives a test's application: its clients would keep an earlier host.
        stopKoin()
        app.initKoin()
        app.initSdk()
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
