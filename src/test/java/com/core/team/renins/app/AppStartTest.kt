package com.core.team.renins.app

import androidx.test.core.app.ApplicationProvider
import app.core.ReporterService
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
        assertEquals(app.hostManager.getBaseUrl(), ReporterService.baseUrl)
        assertEquals("Android", ReporterService.headers["x-app-platform"])
        assertEquals(app.deviceInfo.getDeviceId(), ReporterService.headers["x-device-id"])
        assertNotNull(GlobalContext.getOrNull())
    }
}
