package app.core

/**
 * The home screen's main tab.
 */
interface MainScreenStarter {
    fun createScreen(): ButtonItem

    /** The main tab, as flows that return to it name it. */
    fun mainScreen(): ButtonItem = createScreen()
}
