package app.core

/**
 * The medical card's screen, opened on the tab [EmcInitParams] names (the first one when none is
 * given).
 */
interface EmcStarter {
    fun create(emcInitParams: EmcInitParams): ButtonItem

    fun emcScreen(emcInitParams: EmcInitParams): ButtonItem = create(emcInitParams)

    fun createScreen(): ButtonItem = create(EmcInitParams())
}
