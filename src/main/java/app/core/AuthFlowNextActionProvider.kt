package app.core

/** Where a sign-in started from a screen goes once it is done. */
interface AuthFlowNextActionProvider {
    fun nextAction(): ButtonModels

    fun getNextAction(): ButtonModels = nextAction()
}

/** A sign-in ends on the home screen, as the new root. */
class HomeAfterSignIn(private val homeStarter: HomeStarter) : AuthFlowNextActionProvider {
    override fun nextAction(): ButtonModels = ButtonModels.FinishRouteAction(homeStarter.homeScreen())
}
