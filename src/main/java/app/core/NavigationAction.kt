package app.core

/** Where a flow goes when it ends, as the main screen names the [ButtonModels] it hands over. */
object NavigationAction {
    /** Opens [route] on top of the current screen. */
    @Suppress("FunctionName")
    fun Open(route: Screen): ButtonModels = ButtonModels.NavigateRouteAction(route)
}
