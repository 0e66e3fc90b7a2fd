package app.core

/**
 * The More tab's screen ([createScreen]); screens ask for it under several names.
 * [createLoginSettingsScreen] is the sign-in settings (PIN, fingerprint, sign-out) opened from it.
 */
interface MoreStarter {
    fun createScreen(): ButtonItem

    /**
     * The sign-in settings, as the screen that a fingerprint or PIN change started there puts back
     * over the More tab (the chain's second screen, after home on that tab).
     */
    fun create(): ButtonItem = createLoginSettingsScreen()

    fun screen(): ButtonItem = createLoginSettingsScreen()

    /** Where a sign-in started on the More tab returns to: the More tab. */
    fun titleRes(): ButtonItem = createScreen()

    fun createLoginSettingsScreen(): ButtonItem
}
