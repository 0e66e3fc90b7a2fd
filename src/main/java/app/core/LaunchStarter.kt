package app.core

/**
 * The screens that start the app for a user who is not signed in. [launchScreen] is where a
 * signed-out user is sent; screens ask for it under several names.
 */
/** The launch starter as the screens' base view model names it. */
typealias AppOpenAdHandler = LaunchStarter

/** The router as the screens' base view model names it. */
typealias ExamScreenRoute = ScreenRouter

interface LaunchStarter {
    fun welcomeScreen(): ButtonItem

    fun launchScreen(): ButtonItem

    fun createScreen(): ButtonItem = launchScreen()

    fun create(): ButtonItem = launchScreen()

    fun start(): ButtonItem = launchScreen()
}
