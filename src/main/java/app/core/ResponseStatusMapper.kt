/*
 * Turns a trial status response into a TrialStateHolder by mapping each TrialStatus to the
 * TrialState of the same name.
 */
package app.core

class ResponseStatusMapper {

    fun mapStatus(response: TrialStatusResponse): TrialStateHolder {
        // The when has no else, so adding a TrialStatus value stops compilation here until it is
        // mapped.
        val visitorPrayerServersStatus = when (response.trialState) {
            TrialStatus.None -> TrialState.None
            TrialStatus.Active -> TrialState.Active
            TrialStatus.OnceCompleted -> TrialState.OnceCompleted
            TrialStatus.Completed -> TrialState.Completed
        }
        return TrialStateHolder(visitorPrayerServersStatus)
    }
}
