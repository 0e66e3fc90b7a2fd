package app.core

/** What the feed entries' detail screens (a doctor call, a telemedicine consultation) need from the app. */
interface FeedDetailsDependencies {
    fun getFeedRepository(): FeedRepository
    fun getTherapyInteractor(): TherapyInteractor
    fun getDoctorCallRepository(): DoctorCallRepository
    fun getFeedDetailsStarter(): FeedDetailsStarter
    fun getCartService(): CartService
    fun getFileStorage(): FileStorage
    fun getDoctorChatStarter(): DoctorChatStarter
    /** The feedback screens. */
    fun identifierSource(): FeedbackStarter
    fun getTelemedScreensStarter(): TelemedScreensStarter
    fun getEmcStarter(): EmcStarter
    fun getSystemMessageNotifier(): SystemMessageNotifier
    fun getResourcesProvider(): ResourcesProvider
    fun getAnalyticsProvider(): AnalyticsProvider
    fun getScreenRouter(): ScreenRouter
    fun getLaunchStarter(): LaunchStarter
    /** The exception handlers. */
    fun list(): List<ErrorHandler>
}
