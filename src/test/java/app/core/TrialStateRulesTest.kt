/*
 * Checks that the trial status response decodes from its JSON keys, and that ResponseStatusMapper
 * turns each backend TrialStatus into the app's TrialState of the same name.
 */
package app.core

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class TrialStateRulesTest {

    @Test
    fun theTrialExpiredFlagIsTheBackendsKostylKey() {
        val response = Json.decodeFromString(
            TrialStatusResponse.serializer(),
            """{"kostyl":true,"trialState":"Completed"}""",
        )

        assertTrue(response.isTrialExpired)
        assertEquals(TrialState.Completed, ResponseStatusMapper().mapStatus(response).trialState)
    }

    @Test
    fun everyBackendTrialStatusBecomesTheAppStateOfTheSameName() {
        val mapper = ResponseStatusMapper()

        val mapped = TrialStatus.entries.map {
            // isTrialExpired stays false, so only trialState varies; enums are compared by name
            // because the two types differ.
            mapper.mapStatus(TrialStatusResponse(isTrialExpired = false, trialState = it)).trialState.name
        }

        assertEquals(TrialStatus.entries.map { it.name }, mapped)
    }
}
