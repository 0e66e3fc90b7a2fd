package app.core

/** At the web screen's finish path, the web screen gives way to [screen]. */
class ReplaceScreenOnExit(private val screen: Screen) : ExitCallback {
    override fun onExit(router: ScreenRouter, queryString: String) = router.replaceScreen(screen)
}
