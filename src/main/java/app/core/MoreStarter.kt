package app.core

/**
 * The More tab's screen; screens ask for it under several names.
 */
interface MoreStarter {
    fun create(): ButtonItem

    fun createScreen(): ButtonItem = create()

    fun screen(): ButtonItem = create()
}
