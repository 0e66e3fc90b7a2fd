package app.core

/**
 * The trial's state inside the app, mapped from the backend's [TrialStatus] by
 * [ResponseStatusMapper] and held by [TrialStateHolder].
 */
enum class TrialState {
    None,
    Active,
    OnceCompleted,
    Completed,
}
