/*
 * DoctorCallComponent.create passes an implementation of this interface to
 * DaggerDoctorCallComponent's builder; each getter returns one service, of the same twelve types
 * DoctorCallViewModelCreator takes providers for.
 */
package app.core

/** What the home doctor call needs from the app. */
interface DoctorCallDependencies {
    fun getSystemMessageNotifier(): SystemMessageNotifier

    fun getAnalyticsProvider(): AnalyticsProvider

    fun getSubscriptionInteractor(): SubscriptionSource

    fun getResourcesProvider(): ResourcesProvider

    fun getHomeStarter(): HomeStarter

    /** The exception handlers. */
    fun getList(): List<*>

    fun getDoctorCallRepository(): DoctorCallRepository

    fun getSupportChatStarter(): SupportChatStarter

    fun getThankYouPageStarter(): ThankYouPageStarter

    fun getDoctorCallStarter(): DoctorCallStarter

    fun getLaunchStarter(): LaunchStarter

    fun getScreenRouter(): ScreenRouter
}
