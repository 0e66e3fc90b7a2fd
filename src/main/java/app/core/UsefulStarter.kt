package app.core

/** The "Useful" section (articles, habits, meditations) opened from the More tab. */
interface UsefulStarter {
    fun createScreen(): ButtonItem
}
