package app.core

/**
 * The paywall scenario a telemedicine flow opens the subscription page with; [value] is what the
 * page gets in its `scenario` query parameter.
 */
enum class TelemedScenario(val value: String) {
    Tariffs("tariffs"),
    Profile("profile"),
    TelemedConfirm("telemed_confirm"),
    TelemedSingle("telemed_single"),
    TrialExpired("trial_expired"),
}

/** The paywall scenarios, under the name the trial-ended screen gives them. */
typealias SubscriptionScenario = TelemedScenario
