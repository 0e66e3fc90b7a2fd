package app.core

/** A screen as the favourite doctors feature names it: a keyed [ButtonItem]. */
typealias ButtonDestination = ButtonItem

/** The favourite doctors list; [createScreen] is the name the More tab opens it by. */
interface FavoriteDoctorsStarter {
    fun destination(): ButtonDestination

    fun createScreen(): ButtonItem = destination()
}
