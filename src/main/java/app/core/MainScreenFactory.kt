package app.core

/** The home screen's main tab ([MainScreenFragment]). */
class MainScreenFactory : MainScreenStarter {
    override fun createScreen(): ButtonItem = ScreenKey
}
