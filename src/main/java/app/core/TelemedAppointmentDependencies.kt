package app.core

import android.content.Context

/**
 * What the telemedicine booking's screens ([TelemedAppointmentComponent], made by the first
 * commit's [ModuleFactory]) take from the app, under the names [ModuleFactory] reads them by.
 */
interface TelemedAppointmentDependencies {
    fun suspendRepository(): TelemedKmpRepository
    fun doctorsRepository(): DoctorsKmpRepository
    fun tokenSource(): TimetableRepository
    fun assetSessionHandler(): AssetSessionHandler
    fun subscriptionsRepository(): SuspendingSource
    fun localeProvider(): LocaleProvider
    fun offerRepository(): OfferRepository
    fun accountRepository(): AccountRepository2
    fun supportTaskRepository(): SupportTaskRepository
    fun remoteConfigReader(): RemoteConfigReader
    fun systemMessageProvider(): SystemMessageProvider
    fun resourcesProvider(): ResourcesProvider
    fun telemedScreensStarter(): TelemedScreensStarter
    fun userScreensStarter(): UserScreensStarter
    fun offerScreenStarter(): OfferScreenStarter
    fun supportChatStarter(): SupportChatStarter
    fun homeStarter(): HomeStarter
    fun analyticsProvider(): AnalyticsProvider
    fun launchStarter(): LaunchStarter
    fun router(): ScreenRouter
    fun items(): List<*>

    // The check-push screen after a booking, and the booking's success page.
    fun context(): Context
    fun feedRepository(): FeedRepository
    fun feedbackStarter(): FeedbackStarter
    fun systemMessageNotifier(): SystemMessageNotifier

    // The confirmation.
    fun therapyInteractor(): TherapyInteractor
    fun chatApi(): ChatApi2
    fun agreementsInteractor(): AgreementsInteractor
    fun serviceLocator(): KoinServiceLocator
    fun paywallStarter(): PaywallScreenStarter
    fun doctorChatStarter(): DoctorChatStarter
    fun feedDetailsStarter(): FeedDetailsStarter
}
