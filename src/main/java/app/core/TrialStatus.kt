package app.core

import kotlinx.serialization.Serializable

/**
 * The trial's state as the backend sends it in [TrialStatusResponse] (GET
 * api/subscriptions/v1/trial/state). [ResponseStatusMapper] turns it into the app's [TrialState].
 */
@Serializable
enum class TrialStatus {
    None,
    Active,
    OnceCompleted,
    Completed,
}
