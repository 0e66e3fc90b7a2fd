package app.core

/**
 * Gives the shop's screen for a URL to open in it.
 */
interface ScreenStarter {
    fun create(initParams: OpenUrlEvent): ButtonItem

    /** The shop's start page. */
    fun createScreen(): ButtonItem = create(OpenUrlEvent())
}
