package app.core

/** Where a sign-in started from a screen goes once it is done. */
interface AuthFlowNextActionProvider {
    fun nextAction(): ButtonModels

    fun getNextAction(): ButtonModels = nextAction()
}
