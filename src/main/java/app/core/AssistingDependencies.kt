package app.core

/** What the treatment cycle's screens take from the app. */
internal interface AssistingDependencies {
    fun getAssistingStarter(): AssistingStarter
    fun getSupportChatStarter(): SupportChatStarter
    fun getRemoteConfigReader(): RemoteConfigReader
    fun getAssistingRepository(): AssistingRepository
    fun getFeedDetailsStarter(): FeedDetailsStarter
    fun exchangeFactory(): ExchangeFactory
    fun getSelectSubscriptionTelemedDoctorNavigator(): SelectSubscriptionTelemedDoctorNavigator
    fun getResourcesProvider(): ResourcesProvider
    fun getAnalyticsProvider(): AnalyticsProvider
    fun getScreenRouter(): ScreenRouter
    fun getLaunchStarter(): LaunchStarter
    fun getItems(): List<*>
}

/** The assisting screen's component, under the name its fragment creates it by. */
internal typealias AssistingComponent = Injector
