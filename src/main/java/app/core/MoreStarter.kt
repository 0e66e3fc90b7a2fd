package app.core

/**
 * The More tab's screen; screens ask for it under several names. [createLoginSettingsScreen] is
 * the sign-in settings (PIN, fingerprint, sign-out) opened from it.
 */
interface MoreStarter {
    fun create(): ButtonItem

    fun createScreen(): ButtonItem = create()

    fun screen(): ButtonItem = create()

    /** Where a sign-in started on the More tab returns to: the More tab. */
    fun titleRes(): ButtonItem = create()

    fun createLoginSettingsScreen(): ButtonItem
}
