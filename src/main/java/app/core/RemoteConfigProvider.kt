/*
 * Reads typed Remote Config values from the Firebase singleton, logging each key and value under a
 * fixed tag, and fetches while blocking the calling thread. fetch wipes all stored config and
 * settings, restores the defaults and fetch settings, then fetches and activates, waiting up to 10
 * seconds per step.
 */
package app.core

import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import java.util.concurrent.TimeUnit

class RemoteConfigProvider : RemoteConfigReader() {

    /**
     * The tag argument is ignored; every message goes to the fixed tag.
     */
    override fun log(tag: String, msg: String) {
        Logger.tagged("acme-remoteconfig").log(msg)
    }

    override fun getBoolean(key: String): Boolean =
        FirebaseRemoteConfig.getInstance().getBoolean(key).also {
            Logger.tagged("acme-remoteconfig").log("key: $key, value: $it")
        }

    override fun getLong(key: String): Long =
        FirebaseRemoteConfig.getInstance().getLong(key).also {
            Logger.tagged("acme-remoteconfig").log("key: $key, value: $it")
        }

    override fun getString(key: String): String =
        FirebaseRemoteConfig.getInstance().getString(key).also {
            Logger.tagged("acme-remoteconfig").log("key: $key, value: $it")
        }

    // Resets Remote Config, then reapplies the defaults and fetch settings.
    fun resetAndConfigure() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()

        // Tasks.await throws on timeout or task failure and must not run on the main thread.
        Tasks.await(remoteConfig.reset(), 10, TimeUnit.SECONDS)

        Tasks.await(remoteConfig.setDefaultsAsync(RemoteConfigKey.defaults()), 10, TimeUnit.SECONDS)

        // A minimum fetch interval of 0 lets every fetch reach the server instead of reusing
        // cached values.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setFetchTimeoutInSeconds(10)
            .setMinimumFetchIntervalInSeconds(0)
            .build()
        Tasks.await(remoteConfig.setConfigSettingsAsync(configSettings), 10, TimeUnit.SECONDS)
    }

    override fun fetch() {
        resetAndConfigure()
        Tasks.await(FirebaseRemoteConfig.getInstance().fetchAndActivate(), 10, TimeUnit.SECONDS)
    }
}
