/*
 * Checks the application that Robolectric builds from the manifest. Its startup must create the
 * app component, give ReporterService the host manager's base URL and the platform and device id
 * headers, and start a Koin context. clearAll must empty the preferences, the stored user id and
 * the database.
 */
package com.core.team.renins.app

import androidx.test.core.app.ApplicationProvider
import app.core.ChangeDrugTakingEventStatus
import app.core.ComponentsProvider
import app.core.ReporterService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun theManifestsApplicationBuildsItsComponentAndFillsTheSettings() {
        val app = ApplicationProvider.getApplicationContext<App>()

        assertNotNull(App.appComponent)
        // ReporterService must use the same base URL as the app's host manager.
        assertEquals(app.hostManager.getBaseUrl(), ReporterService.baseUrl)
        assertEquals("Android", ReporterService.headers["x-app-platform"])
        assertEquals(app.deviceInfo.getDeviceId(), ReporterService.headers["x-device-id"])
        assertNotNull(GlobalContext.getOrNull())
    }

    @Test
    fun loggingOutClearsThePreferencesTheSignedInUserAndTheDatabase() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<App>()
        // commit() writes synchronously, so the pin is stored before clearAll runs.
        app.preferencesProvider.preferences.edit().putString("pin", "1234").commit()
        val user = ComponentsProvider().getUserDataStore()
        user.userId = "u1"
        app.database.policyDao().save(ChangeDrugTakingEventStatus("e1", "TAKEN"))

        app.clearAll()

        assertEquals(emptyMap<String, Any>(), app.preferencesProvider.preferences.all)
        // The user id is cleared to an empty string, not null.
        assertEquals("", user.userId)
        assertEquals(emptyList<ChangeDrugTakingEventStatus>(), app.database.policyDao().fetchAll())
    }
}
