package app.core

/**
 * The trial stub screen: what a user without a subscription sees in place of a paid feature.
 */
interface TrialStubStarter {
    fun createScreen(enabled: Boolean): ButtonItem
}
