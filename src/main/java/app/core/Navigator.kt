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
}
