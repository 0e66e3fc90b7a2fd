package app.core

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Hands the Koin-bound services (see [AppModules.modules]) to the screens that take them from the
 * app component; each call asks Koin, so a single is shared with every other consumer.
 */
class ComponentsProvider : KoinComponent {

    /** The phone countries for the sign-in picker. */
    fun countriesUseCase(): CountryRepository = get()

    /** The signed-in user's cached profile (bound in [AccountModule]); App resets it on logout. */
    fun getUserDataStore(): ProfileStore = get()

    /** Told of each renewed access token (see AuthRepository2.refreshSession). */
    fun sessionListener(): ClientGuestHandler = get()

    /** The agreement texts (the resources repository). */
    fun agreementsService(): ResourcesRepositoryContract = get()

    /** Sends sign-in SMS codes. */
    fun smsCodeService(): AuthRepository3 = get()

    /** The user's complaints, for the medical card's complaints tab. */
    fun complaintsLoader(): ComplaintsSource = get()

    /** The legal documents, for the legal info screen. */
    val profileService: DocumentsRepository get() = documentsRepositoryOf(get())

    /** The partner clinics, for the legal info screen. */
    internal val clinicsService: ClinicsService get() = ClinicsService(get())

    /** The day's advice, the main screen's greeting line ([KoinModules]). */
    fun greetingService(): AdviceRepository = get()

    /** The first commit's Koin accessors, which hold the two objects below. */
    private val locator by lazy { KoinServiceLocator() }

    /** The app router, as AppModule3 names KoinServiceLocator's [KoinServiceLocator.getAppRouter]. */
    fun getAuthRouter(): AppRouter = locator.appRouter

    /** The health index's handler, as AppModule3 names KoinServiceLocator's [KoinServiceLocator.getSuspendHandler]. */
    fun getUONICEAuthHandler(): SuspendHandler = locator.suspendHandler

    /** The push token registry, as ApiProviders names KoinServiceLocator's [KoinServiceLocator.getPushTokenRegistry]. */
    fun componentService(): ComponentService = locator.pushTokenRegistry

    /** The recommendations store, as ApiProviders names KoinServiceLocator's [KoinServiceLocator.getAsyncStore]. */
    fun componentStore(): ComponentStore = locator.asyncStore
}

/** The push token registry under the name [ApiProviders] hands it out by. */
typealias ComponentService = PushTokenRegistry

/** The store under the name [ApiProviders] hands it out by. */
typealias ComponentStore = AsyncStore

/** The auth manager's factory ([SearchProvider]) under the name [ApiProviders] takes it by. */
typealias AuthenticatorFactory = ListMapper
