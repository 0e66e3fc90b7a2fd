/*
 * Builds the screens behind each RequestFactory3 method: two open a web screen whose address comes
 * from remote config, the rest return native screens directly. buildWebScreenConfig sets up that
 * web screen so listed paths open native screens or the tracker, one path logs an analytics event,
 * and /webview/close is its finish path.
 */
package app.core

/*
* Фабрика, соответствует набору методов у функциональных абстракций в интерфейсе RequestFactory3, возвращает конкретные экраны.
* */
internal class ScreenStarterFactory(
    private val webScreenStarter: WebScreenStarter,
    private val remoteConfig: RemoteConfigReader,
    private val trackerStarter: TrackerStarter,
    private val selectSubscriptionTelemedNavigator: SubscriptionSelectionListener,
    private val selectSubscriptionStarter: ExchangeFactory,
) : RequestFactory3 {

    /**
     * Both web entry points share this config and differ only in the remote-config URL.
     */
    override fun forTarget(): ButtonItem {
        return webScreenStarter.createScreen(
            buildWebScreenConfig(remoteConfig.stressTestUrl)
        )
    }

    override fun forUser(): ButtonItem {
        return webScreenStarter.createScreen(
            buildWebScreenConfig(remoteConfig.healthTestUrl)
        )
    }

    override fun forQuery(initParams: HealthIndexDetailsParams): ButtonItem = HealthIndexDetails(initParams)

    override fun forAll(): ButtonItem = RecommendationsRoute

    override fun forEvent(initParams: EventSource): ButtonItem = RecommendationDetailsScreen(initParams)

    override fun forSession(): ButtonItem = SessionScreen

    override fun forRecord(initParams: PersonalRiskDetailsParams): ButtonItem = PersonalRiskScreen(initParams)

    fun createUsefulHabitsScreen(): ButtonItem = CardsFragmentFactory

    // Параметры веб-экрана с переходами на нативные экраны
    fun buildWebScreenConfig(
        path: String
    ): WebScreenInitParams = WebScreenInitParams(
        path = path,
        finishPath = "/webview/close",
        enableSwipeRefresh = false,
        exitOnBack = true,
        closeOnRight = true,
        handleRoutes = buildMap {
            // Every target screen here is created when the config is built, not when its route is
            // followed.
            put(Route3("/webview/consultation"), ButtonModels.NavigateRouteAction(selectSubscriptionStarter.newCall(selectSubscriptionTelemedNavigator)))
            // Web links reuse the same screens that forAll and forSession return.
            put(Route3("/webview/health-index-native/recommendations"), ButtonModels.NavigateRouteAction(forAll()))
            put(Route3("/webview/health-index-native/personal-risks"), ButtonModels.NavigateRouteAction(forSession()))
            put(Route3("/webview/health-index-native/open-useful-habits"), ButtonModels.NavigateRouteAction(createUsefulHabitsScreen()))
            // The three tracker routes share one path and differ only in the type value: Started
            // and Created open createTracker, Allowed opens createAllowedTracker.
            put(Route3("/webview/tracker", mapOf("type" to DoctorRequestState.Started.origin)), ButtonModels.NavigateRouteAction(trackerStarter.createTracker(null)))
            put(Route3("/webview/tracker", mapOf("type" to DoctorRequestState.Created.origin)), ButtonModels.NavigateRouteAction(trackerStarter.createTracker(null)))
            put(Route3("/webview/tracker", mapOf("type" to DoctorRequestState.Allowed.origin)), ButtonModels.NavigateRouteAction(trackerStarter.createAllowedTracker(null)))
        },
        eventTrackers = mapOf(
            "/webview/health-index-native/summary" to AnalyticsEvent.HealthindexFinish,
        )
    )
}
