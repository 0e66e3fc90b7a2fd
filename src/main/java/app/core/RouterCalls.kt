package app.core

/*
 * The router calls that view models make under other names, each the same command as the
 * ScreenRouter method it stands for.
 */

/** Opens [screen] on top of the current one, as [ScreenRouter.navigateTo]. */
fun ScreenRouter.navigate(screen: Screen) = navigateTo(screen)

/** Puts [screen] in the place of the current one, as [ScreenRouter.replaceCurrent]. */
fun ScreenRouter.replaceScreen(screen: Screen) = replaceCurrent(screen)

/** Clears the back stack and makes [screen] the root, as [ScreenRouter.newRootWith]. */
fun ScreenRouter.newRootScreen(screen: Screen) = newRootWith(screen)

/** Closes the current screen, as [ScreenRouter.backToRoot]. */
fun ScreenRouter.exit() = backToRoot()

/** Closes the current screen, as [ScreenRouter.backToRoot]. */
fun ScreenRouter.back() = backToRoot()

/** Waits for the next result under [key], as [BaseRouter.setResultListener]. */
fun ScreenRouter.registerListener(key: String, listener: ActionListener): ResultRegistration =
    setResultListener(key, listener)

/** Sends [data] to the listener under [key], as [BaseRouter.sendResult]. */
fun ScreenRouter.putResult(key: String, data: Any) = sendResult(key, data)

/** Sends [data] to the listener under [key], as [BaseRouter.sendResult]. */
fun ScreenRouter.setResult(key: String, data: Any) = sendResult(key, data)
