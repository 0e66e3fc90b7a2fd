/*
 * Turns navigation intents into commands run through BaseRouter. Where a flow needs several
 * commands applied together, it sends them in one execute call. It also adds alias methods that
 * delegate to the core ones.
 */
package app.core

open class ScreenRouter: BaseRouter() {

    fun forward(fragment: Screen?) {
        execute(BackToCommand(fragment))
    }

    fun backToRoot() {
        execute(BackCommand())
    }

    fun navigateTo(screen: Screen) {
        execute(ShowScreenCommand(screen))
    }

    fun navigateToAll(vararg screens: Screen) {
        execute(*screens.map(::ShowScreenCommand).toTypedArray())
    }

    /**
     * Runs BackToCommand(null) and then a replace in one call, so the new screen replaces whatever
     * that back step leaves.
     */
    fun newRootWith(screen: Screen) {
        execute(
            BackToCommand(null),
            ReplaceScreenCommand(screen)
        )
    }

    /**
     * The first item replaces and the rest are pushed. For example, three screens give
     * BackToCommand(null), one replace and two shows. With no items, only BackToCommand(null)
     * runs.
     */
    fun newRootChainWith(vararg items: Screen) {
        execute(
            BackToCommand(null),
            *items.mapIndexed { index: Int, item: Screen ->
                if (index == 0) ReplaceScreenCommand(item) else ShowScreenCommand(item)
            }.toTypedArray()
        )
    }

    fun replaceCurrent(screen: Screen) {
        execute(ReplaceScreenCommand(screen))
    }

    // The names the sign-in screens call.

    fun back() = backToRoot()

    fun replaceScreen(screen: Screen) = replaceCurrent(screen)

    fun setResult(key: String, data: Any) = sendResult(key, data)

    /**
     * Same as setResult, since both go to sendResult.
     */
    fun putResult(key: String, data: Any) = sendResult(key, data)

    fun registerListener(key: String, listener: ActionListener): ResultRegistration =
        setResultListener(key, listener)
}
