package app.core

/** The legal information screen; [createScreen] is the name the More tab opens it by. */
interface LegalInfoStarter {
    fun getFeature(): ButtonItem

    fun createScreen(): ButtonItem = getFeature()
}
