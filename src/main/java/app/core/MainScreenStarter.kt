package app.core

/**
 * The home screen's main tab.
 */
interface MainScreenStarter {
    fun createScreen(): ButtonItem

    /** The main tab, as flows that return to it name it. */
    fun mainScreen(): ButtonItem = createScreen()

    /** The user's notifications list. */
    fun notificationsScreen(): ButtonItem

    /** The screen shown once over the main tab on its first opening. */
    fun pendingScreen(): ButtonItem
}
