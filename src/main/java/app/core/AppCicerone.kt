package app.core

/**
 * Pairs the app's router with the holder its activities attach their [CommandHandler] to.
 */
class AppCicerone private constructor(val router: BaseRouter) {

    val navigatorHolder: Listener
        get() = router.commandBuffer

    companion object {
        fun create(): AppCicerone = AppCicerone(ScreenRouter())
    }
}
