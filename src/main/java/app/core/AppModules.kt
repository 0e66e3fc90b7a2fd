package app.core

import com.core.team.renins.app.App
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

object AppModules {

    val appModule = module {
        single<CountryRepository> { CountryListRepository(get(), get(), get()) }
        // Only one trailing slash is removed; a base URL ending in "//" keeps one.
        single { CountryCodeKmpModelMapper(AppConfig.baseUrl.removeSuffix("/")) }
        single<AuthCountryCacheKmpSource> { CountryCodesStore() }
        // The phone countries' service, as servicesModule binds it (that module stays listed).
        single<CoroutineAdapter> { get<ClientConfig>().createUploadService() }
        // The medical card's consultations, as servicesModule binds them (createFavoriteClient).
        single<ConsultationsService> { ConsultationsApi(get()) }
        // The agreement texts and clinics, as servicesModule binds them (createInvoiceClient).
        single<InvoiceService> { ResourcesService(get()) }
        // The popular questions and meditations, as servicesModule binds them (createBannerClient).
        single<BannerService> { MeditopiaApi(get()) }
        // The home doctor calls, as servicesModule binds them (createChatClient).
        single<ChatService> { DoctorCallApi(get()) }
        // The day's advice, as servicesModule binds it (createSearchServiceClient).
        single<SearchService> { get<ClientConfig>().createSearchServiceClient() }
        // The telemedicine offers, as servicesModule binds them (createShopCartClient).
        single<RetailService> { get<ClientConfig>().createShopCartClient() }
        // A consultation by its id, as servicesModule binds it (createCheckoutClient): ConsultationModule's feed reads it.
        single<SuspendStringHandler> { get<ClientConfig>().createCheckoutClient() }
        single<OfferRepository> { ProductOfferRepository(get(), ProductKmpModelMapper(), ProductResponseMapper(ProductKmpModelMapper())) }
        // The doctors and the favourite doctors, as servicesModule binds them (createSettingsService, createAccountClient).
        single<DoctorApi> { get<ClientConfig>().createSettingsService() }
        single<AccountService> { get<ClientConfig>().createAccountClient() }
        // The subscriptions service, as servicesModule binds it (createLocationClient): serviceModule's PrimaryService reads it.
        single<LocationService> { get<ClientConfig>().createLocationClient() }
        // The app's file store, which AppComponents makes: the links of the doctors' avatars (telemedModule).
        single<FileStorage> { ((androidApplication() as App).dependencies[UserDependencies::class.java] as UserDependencies).getFileStorage() }
    }

    /**
     * Every binding below is a Koin single, so each type gets one shared instance for the life of the
     * container.
     */
    private val authModule = module { defineBeans() }

    private fun Module.defineBeans() {
        single<AuthRepository3> { createTrackerRepository() }
        single<PushTokenRegistry> { createSourceRepository() }
        single<AuthConfig> { createAuthConfig() }
        single<AuthMapper> { createAuthMapper() }
        single<ModelConverter> { createModelConverter() }
        single<PairMapper> { createPairMapper() }
        single<AuthService> { AuthServiceImpl(get()) }
        single<AccessTokenLocalDataSource> { InMemoryAccessTokenLocalDataSource() }
        single<ComplaintsSource> { ComplaintsRepository(AssistingApi(get()), ItemMapper(FileUrlProvider(ApiConfig.baseUrl.removeSuffix("/")))) }
        single<AuthorizationSource> { AuthorizationPreferences(PreferenceStorage(androidContext())) }
    }

    /**
     * The five get() calls are resolved by parameter type, so each of those types must be bound in
     * the graph or creation fails on first use.
     */
    private fun Scope.createTrackerRepository() = AuthRepositoryImpl(get(), get(), get(), get(), get())
    private fun Scope.createSourceRepository() = PushTokenRegistrar(get())
    private fun Scope.createAuthConfig(): AuthConfig = AuthConfigImpl()
    private fun Scope.createAuthMapper(): AuthMapper = AuthMapper()
    private fun Scope.createModelConverter(): ModelConverter = ModelConverter()
    private fun Scope.createPairMapper(): PairMapper = PairMapper()

    fun getModule(): Module = authModule

    /** Every Koin module of the app, each once; App loads them in startKoin. */
    fun modules(): List<Module> = listOf(appModule, authModule, clientModule, ktorfitModule, app.core.appModule, AccountModule.module, NetworkModule3.module, doctorModule, DiModuleKt.module, doctorCallModule, KoinModules.module, ConsultationModule.module, telemedModule, AccountDiModule.appModule, serviceModule)
}
