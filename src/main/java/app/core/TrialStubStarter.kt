package app.core

/**
 * The trial screens: the trial stub ("sign in or sign up"), what a user without a subscription sees
 * in place of a paid feature, and the trial's description.
 */
interface TrialStubStarter {
    fun getInitialState(): ButtonItem

    /** The trial's description; while [enabled], its sign-up button starts the sign-in with [authNumberInitParams]. */
    fun createState(enabled: Boolean, authNumberInitParams: AuthNumberInitParams): ButtonItem

    /** The trial's description as the success page's "about trial" opens it. */
    fun createScreen(enabled: Boolean): ButtonItem = createState(enabled, AuthNumberInitParams())

    /** The trial's description for a guest, with the sign-in that its register button starts. */
    fun createScreen(initParams: AuthNumberInitParams): ButtonItem = createState(true, initParams)
}
