/*
 * Checks that a flag written through a LaunchPreferencesSource lands in the shared preferences
 * file, and that clearPreferences resets it so the source reads true again.
 */
package app.core

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferenceStorageTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun logoutClearsTheStoredFlags() {
        val storage = PreferenceStorage(app)
        val launch = LaunchPreferencesSource { storage.preferences }
        launch.needShowOnboarding = false
        // A second source over the same storage also reads false, so the value lives in the
        // preferences and not in the source object.
        assertFalse(LaunchPreferencesSource { storage.preferences }.needShowOnboarding)
        assertTrue(
            "com.core.team.core.preferences.NEED_SHOW_ONBOARDING" in
                app.getSharedPreferences(" come.core.team.acme.data.core.provider.preference.DEFAULT.STORAGE", 0).all.keys
        )

        storage.clearPreferences()

        assertTrue(launch.needShowOnboarding)
    }
}
