package app.core

import java.io.Serializable

/**
 * Where a flow goes once the user's subscription is confirmed: on to the success destination,
 * through the app guide first, or to the trial stub. Serializable, as it travels in init params.
 */
interface Navigator : Serializable {
    fun navigateAfterSuccess(router: ScreenRouter)

    fun navigateAfterGuide(router: ScreenRouter)

    fun navigateToTrialStub(router: ScreenRouter)

    /** The thank-you page's main button after its last step: on through the app guide. */
    fun navigateNext(router: ScreenRouter) = navigateAfterGuide(router)

    /** The thank-you page's additional button (the trial page's "about trial"). */
    fun navigateAdditional(router: ScreenRouter) = navigateToTrialStub(router)

    /** The thank-you page's second additional button: the success pages show none, so it stays put. */
    fun navigateSecondAdditional(router: ScreenRouter) {}

    /** The thank-you page's close button: straight on to the success destination. */
    fun close(router: ScreenRouter) = navigateAfterSuccess(router)
}
