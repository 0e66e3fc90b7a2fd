package app.core

/**
 * Where to go next once a flow ends (after the PIN is set, a success page is closed, …), as one
 * router command over the screens it holds; [dispatch] runs it.
 */
sealed class ButtonModels : InitParams {

    /** Opens [route] on top of the current screen. */
    data class NavigateRouteAction(val route: Screen) : ButtonModels()

    /** Replaces the current screen with [route]. */
    data class ButtonModel(val route: Screen) : ButtonModels()

    /** A new back stack of [routes], the last on top. */
    data class ButtonList(val routes: List<Screen>) : ButtonModels()

    /** A new back stack holding only [route]. */
    data class FinishRouteAction(val route: Screen) : ButtonModels()

    /** Opens [routes] one on top of another. */
    data class ListRouteAction(val routes: List<Screen>) : ButtonModels()

    /** Forwards to [route]. */
    data class UiTextRes(val route: Screen) : ButtonModels()

    /**
     * Back to the root screen; the web screen hands [callbackValue] to the screen that opened it
     * and shows [notifyParams]' message, if any.
     */
    class CallbackRouteAction(
        val callbackValue: String? = null,
        val notifyParams: NotifyParams? = null,
    ) : ButtonModels() {
        /** The value to hand over, empty for none. */
        fun callbackValue(): String = callbackValue.orEmpty()
    }

    /** The feedback page for [result]; only the web screen, which holds the feedback starter, opens it. */
    data class FeedbackResultRouteAction(val result: FeedbackResult) : ButtonModels()

    /** Leaves navigation as it is. */
    data object OtherButtonModel : ButtonModels()
}
