/*
 * Checks that the emergency intro's shown flag is kept in preferences, so a new repository,
 * standing for a later run, reads it back.
 */
package app.core

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.core.team.renins.home.impl.data.api.model.InStoreRequest
import com.core.team.renins.home.impl.data.api.model.InStoreResponse
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EmergencyIntroTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Each call builds a new repository over a new PreferenceStorage on the same app, so only what
     * reached the preferences carries over. The in-store API answers every post with null.
     */
    private fun repository(): HomeRepository {
        val storage = PreferenceStorage(app)
        val api = object : InStoreApi {
            override suspend fun postInStore(request: InStoreRequest): InStoreResponse? = null
        }
        return InStoreStatusRepository(HomePreferencesSource { storage.preferences }, api)
    }

    @Test
    fun theEmergencyIntroOnceShownStaysShownInLaterRuns() = runBlocking {
        val firstRun = repository()
        assertFalse(firstRun.loadEmergencyIntroShown())

        firstRun.setEmergencyIntroShown(true)

        val nextRun = repository()
        // A new repository's in-memory flag starts false, while loadEmergencyIntroShown reads the
        // true that the first run stored.
        assertFalse(nextRun.isEmergencyIntroShown())
        assertTrue(nextRun.loadEmergencyIntroShown())
    }
}
