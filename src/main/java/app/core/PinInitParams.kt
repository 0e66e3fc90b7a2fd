package app.core

/**
 * The PIN setup after sign-in: where to go when the user has no subscription yet
 * ([defaultAction]) and when the sign-in completed ([onCompleted]); both are passed on to the
 * sign-in success screen.
 */
data class PinInitParams(
    val defaultAction: ButtonModels? = null,
    val onCompleted: ButtonModels? = null,
) : InitParams {
    val fallbackDestination: ButtonModels? get() = defaultAction
    val successDestination: ButtonModels? get() = onCompleted

    /** The access-code screen's names: where its "your data" step goes on ([DataComponent]). */
    fun nextAction(): ButtonModels? = defaultAction

    fun authTarget(): ButtonModels? = onCompleted

    /** The paywall scenario the access-code screen's "see tariffs" opens. */
    fun paywallSource(): String = TelemedScenario.Tariffs.value
}
