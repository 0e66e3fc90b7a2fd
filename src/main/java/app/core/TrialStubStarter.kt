package app.core

/**
 * The trial stub screen: what a user without a subscription sees in place of a paid feature.
 */
interface TrialStubStarter {
    fun createScreen(enabled: Boolean): ButtonItem

    /** The trial's description for a guest, with the sign-in that its register button starts. */
    fun createScreen(initParams: AuthNumberInitParams): ButtonItem
}
