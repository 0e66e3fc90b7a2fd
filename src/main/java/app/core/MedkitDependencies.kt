package app.core

/** What a medkit's drug list needs from the app. */
interface MedkitDependencies {
    fun systemMessageNotifier(): SystemMessageNotifier

    fun resourcesProvider(): ResourcesProvider

    fun webScreenStarter(): WebScreenStarter

    fun remoteConfigReader(): RemoteConfigReader

    fun launchStarter(): LaunchStarter

    fun analyticsProvider(): AnalyticsProvider

    fun screenRouter(): ScreenRouter

    /** The exception handlers. */
    fun subscriptionItems(): List<*>
}
