package app.core

/**
 * Gives the shop's screen for a URL to open in it.
 */
interface ScreenStarter {
    fun create(initParams: OpenUrlEvent): ButtonItem

    /** The shop's start page. */
    fun createScreen(): ButtonItem = create(OpenUrlEvent())

    /** The shop at [initParams]' URL, as the main screen opens it. */
    fun open(initParams: OpenUrlEvent = OpenUrlEvent()): ButtonItem = create(initParams)
}
