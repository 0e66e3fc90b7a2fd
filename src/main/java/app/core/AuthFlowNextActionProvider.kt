package app.core

/** Where a sign-in started from a screen goes once it is done. */
interface AuthFlowNextActionProvider {
    fun nextAction(): ButtonModels

    fun getNextAction(): ButtonModels = nextAction()
}

/**
 * A sign-in returns to the screen it started from: the flow closes (back to the root of its own
 * stack, then out of it), and that screen reloads on [AuthEvent.AuthSuccess].
 */
object ReturnAfterSignIn : AuthFlowNextActionProvider {
    override fun nextAction(): ButtonModels = ButtonModels.CallbackRouteAction()
}
