package app.core

/**
 * The home screen's main tab.
 */
interface MainScreenStarter {
    fun createScreen(): ButtonItem
}
