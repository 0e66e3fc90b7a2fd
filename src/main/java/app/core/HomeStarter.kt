package app.core

/**
 * The home screen as a keyed ButtonItem; screens ask for it under several names.
 */
interface HomeStarter {
    fun homeScreen(): ButtonItem

    fun createScreen(): ButtonItem = homeScreen()
}
