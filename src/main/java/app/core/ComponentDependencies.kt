package app.core

import androidx.fragment.app.Fragment

/**
 * What the web screen needs from the application. The application registers it in its
 * dependencies map under [WebScreenDependencies].
 */
interface ComponentDependencies {
    fun hostManager(): HostManager

    fun oneTimeCodeApi(): OneTimeCodeApi

    /** Builds the feedback screens that web routes can lead to. */
    fun identifierSource(): FeedbackStarter

    fun localeProvider(): LocaleProvider

    fun resourcesProvider(): ResourcesProvider

    fun authInteractor(): AuthInteractor

    fun systemMessageNotifier(): SystemMessageNotifier

    fun webViewDebugSettingsInteractor(): WebViewDebugSettingsInteractor

    fun analyticsProvider(): AnalyticsProvider

    fun screenRouter(): ScreenRouter

    fun launchStarter(): LaunchStarter

    /** The handlers that turn the web screen's failures into error models, in order. */
    fun allowedPaths(): List<ExceptionHandler>

    companion object {
        /** The application's dependencies map, as seen from [fragment]. */
        fun from(fragment: Fragment): Map<Class<*>, Any> = DependencyLocator.findDependencies(fragment)
    }
}

/** The key and type under which the application supplies the web screen's dependencies. */
typealias WebScreenDependencies = ComponentDependencies
