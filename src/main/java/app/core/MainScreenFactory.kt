package app.core

/** The home screen's main tab ([MainScreenFragment]). */
class MainScreenFactory : MainScreenStarter {
    override fun createScreen(): ButtonItem = ScreenKey

    /** The notifications list ([FieldTarget]). */
    override fun notificationsScreen(): ButtonItem = NotificationsRoute

    /** The app's onboarding ([OnboardingFragment]), shown once over the main tab. */
    override fun pendingScreen(): ButtonItem = FragmentRoute
}
