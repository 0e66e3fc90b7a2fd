package app.core

/**
 * What the telemedicine booking's screens ([TelemedAppointmentComponent]) take from the app.
 */
interface TelemedAppointmentDependencies {
    fun telemedKmpRepository(): TelemedKmpRepository
    fun doctorsKmpRepository(): DoctorsKmpRepository
    fun timetableRepository(): TimetableRepository
    fun favoriteDoctorsRepository(): AssetSessionHandler
    fun suspendingSource(): SuspendingSource
    fun localeProvider(): LocaleProvider
    fun getOfferRepository(): OfferRepository
    fun accountRepository2(): AccountRepository2
    fun supportTaskRepository(): SupportTaskRepository
    fun remoteConfigReader(): RemoteConfigReader
    fun getSystemMessageProvider(): SystemMessageProvider
    fun resourcesProvider(): ResourcesProvider
    fun getTelemedScreensStarter(): TelemedScreensStarter
    fun getUserScreensStarter(): UserScreensStarter
    fun offerScreenStarter(): OfferScreenStarter
    fun supportChatStarter(): SupportChatStarter
    fun getHomeStarter(): HomeStarter
    fun analyticsProvider(): AnalyticsProvider
    fun launchStarter(): LaunchStarter
    fun router(): ScreenRouter
    fun items(): List<*>

    // The check-push screen after a booking.
    fun calendarEventManager(): CalendarEventManager
    fun getFeedRepository(): FeedRepository
    fun getFeedbackStarter(): FeedbackStarter
    fun getLocaleProvider(): LocaleProvider
    fun getSystemMessageNotifier(): SystemMessageNotifier

    // The confirmation.
    fun getTherapyInteractor(): TherapyInteractor
    fun getChatApi(): ChatApi2
    fun getAgreementsInteractor(): AgreementsInteractor
    fun getServiceLocator(): KoinServiceLocator
    fun getPaywallStarter(): PaywallScreenStarter
    fun getDoctorChatStarter(): DoctorChatStarter
    fun getFeedDetailsStarter(): FeedDetailsStarter
}
