/*
 * Supplies the trial stub as the starting state, then builds AboutTrial states carrying the
 * register-button flag and init params.
 */
package app.core

class AuthNumberStateFactory : TrialStubStarter {

    override fun getInitialState(): ButtonItem = TrialStubScreen

    override fun createState(enabled: Boolean, authNumberInitParams: AuthNumberInitParams): ButtonItem =
        AboutTrial(isRegisterButtonEnabled = enabled, authNumberInitParams = authNumberInitParams)
}
