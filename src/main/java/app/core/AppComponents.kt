/*
 * Builds the app-wide object graph as one object, ComponentImpl, which implements the screens'
 * `*Dependencies` interfaces and answers each getter from a shared set of fields. Most shared
 * objects are `by lazy`, so a field is built on its first read, once per component, and reading
 * one (retrofit, say) builds the chain it reads from: hostManager, deviceIdentity, guestHandler
 * and so on. attachApp hands the app those fields, readies the database and publishes a map from
 * each dependency interface's class to the object that serves it. Interfaces whose getter names
 * clash with ComponentImpl's own are served by separate anonymous objects that read the same
 * fields. Several fields come from Koin's GlobalContext, which must already be started when they
 * are first read.
 */
package app.core

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import com.core.team.audioplayer.impl.AudioPlayerController
import com.core.team.renins.app.App
import com.core.team.renins.db.RenhealthRoomDatabase
import com.core.team.renins.domain.core.model.ErrorModel
import com.core.team.renins.remote.core.DeeplinkAdapter
import com.core.team.renins.remote.core.RawZonedDateTimeAdapter
import com.core.team.renins.remote.core.ZonedDateTimeAdapter
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.core.context.GlobalContext

/**
 * Builds the application's component ([AppRouter]): one instance of each app-wide object, made
 * on first use, and the map of `*Dependencies` that the screens' components are built from.
 */
object AppComponents {

    /**
     * Hands back the Factory object itself; it keeps no state, so each call returns the same
     * object.
     */
    fun createFactory(): Factory = Factory

    /**
     * Each create builds a new ComponentImpl, and nothing here caches it: two calls give two
     * graphs, each with its own router, Retrofit, chat service and repositories.
     */
    object Factory {
        /** [registry] clears the app's data on sign-out. */
        fun create(application: Application, registry: InstanceRegistry2): AppRouter =
            ComponentImpl(application, registry)
    }

    /**
     * The lazy fields below use Kotlin's default synchronized lazy, so two threads reading one
     * first still get a single instance. A lazy that reads itself while it is being built would
     * recurse, which is why some fields reach others through lambdas (see moodTracker and
     * authManager). Plain vals are set in declaration order while the component is constructed,
     * and the lazies read them only later, so a lazy may use a plain val declared below it.
     */
    private class ComponentImpl(
        private val application: Application,
        private val registry: InstanceRegistry2,
    ) : AppRouter(), LaunchDependencies, EngineDependencies, PinDependencies, ThankYouPageDependencies, PillsDependencies, HomeDependencies,
        MoreDependencies, AuthDependencies, MainScreenDependencies, ComponentDependencies, EmcDependencies, NotificationDependencies, LegalInfoDependencies, TrialStubDependencies, UserDependencies, UsefulDependencies,
        MeditationDependencies, Dependencies, DocumentsDependencies, MedicinesDependencies, MedkitDependencies,
        AmbulanceDependencies, DoctorCallDependencies, GuaranteeDocumentsDependencies, FeedDetailsDependencies, FeedbackDependencies, AppGuideDependencies, SelectSubscriptionDependencies, StorageProviderApi,
        EmotionsDependencies, AssistingDependencies, RecommendationsDependencies, TrackerDependencies, HealthTestsDependencies,
        TelemedAppointmentDependencies, OfferDetailsDependencies, DeepLinkScreens, AppComponent2 {

        /**
         * One ActivityCallbacks for the whole app: attachApp gives it to the app, and the chat
         * service, the snackbar notifier, the doctor chat starter and the incoming call's session
         * store all get this same instance.
         */
        val activityCallbacks by lazy { ActivityCallbacks() }
        /**
         * AndroidLocaleProvider reads the application's configuration on each getLocale, so a
         * locale change is seen without rebuilding it.
         */
        val localeProvider by lazy { AndroidLocaleProvider(application) }
        /**
         * The single PreferenceStorage; attachApp also sets it as the app's preferencesProvider,
         * and getPreferencesProvider returns it.
         */
        val preferenceStorage by lazy { PreferenceStorage(application) }
        /**
         * The lambda reads preferenceStorage.preferences only when the source is used, so building
         * this field does not build preferenceStorage. Hosts, device identity, the screens'
         * preference sources and the mood tracker all read preferences through it.
         */
        val preferences by lazy { PreferenceSource { preferenceStorage.preferences } }
        /**
         * Strings resolve through the application context, so they follow the application's
         * configuration rather than an activity's.
         */
        private val resourcesProvider by lazy { AndroidResourcesProvider(application) }
        /**
         * ServerHosts is read by RequestUrlInterceptor, the medkit mapper, the chat hub and the
         * file repository, so they all resolve the same server.
         */
        val hostManager by lazy { ServerHosts(preferences, resourcesProvider) }
        /**
         * One DeviceIdentity: the auth interceptor, the chat manager, the auth manager's factory
         * and the app (as deviceInfo) share it.
         */
        val deviceIdentity by lazy { DeviceIdentity(preferences) }
        /**
         * Every screen gets this one AnalyticsProviderImpl. Its logEvent sends a ScreenEvent only
         * to Firebase and a LoginEvent only to AppMetrica; other event kinds go nowhere unless
         * sent through logEventBoth.
         */
        private val analyticsProvider by lazy { AnalyticsProviderImpl(FirebaseAnalytics.getInstance(application)) }
        /**
         * Also given to the app as componentsProvider; the guest handler and the account store
         * come from it, and the home and auth repositories receive it.
         */
        private val components by lazy { ComponentsProvider() }

        // What the screens' components are built from.
        private val cicerone by lazy { AppCicerone.create() }
        /**
         * AppCicerone.create always builds its router as ScreenRouter, so the cast holds. The
         * getter reads cicerone each time, but cicerone is lazy, so every caller gets the same
         * router, whose command buffer getNavigatorHolder and listener hand out.
         */
        private val navigation get() = cicerone.router as ScreenRouter
        /**
         * One WelcomeScreenProvider, returned as LaunchStarter under several names and passed to
         * ErrorMapper.
         */
        private val launchStarter by lazy { WelcomeScreenProvider() }
        /**
         * One DynamicLinkHandler, served both as the launch screen's StateListener and as the
         * DynamicLinkHandler.
         */
        private val dynamicLinks by lazy { DynamicLinkHandler() }
        /**
         * A one-item list: ErrorMapper with the router, the launch starter and a fallback
         * ErrorModel. The fallback text is read from resources once, when the list is first built,
         * so it keeps the language of that moment. The same list is handed out under many names
         * (getItems, getList, list, subscriptionItems, allowedPaths, items, modules and others).
         */
        private val exceptionHandlers by lazy {
            listOf(ErrorMapper(navigation, launchStarter, ErrorModel(null, resourcesProvider.getString(R.string.default_error_message), null)))
        }
        /**
         * One CoroutineDispatchers, shared by the file cache, the file repository, the auth
         * repository, the incoming call launcher and the chat screens.
         */
        private val dispatchers by lazy { CoroutineDispatchers() }
        /**
         * One RemoteConfigProvider for every reader, the paywall and the health tests included.
         */
        private val configProvider by lazy { RemoteConfigProvider() }
        /**
         * The same PinScreenFactory is returned by getPinStarter and pinStarter.
         */
        private val pinStarter by lazy { PinScreenFactory() }
        /**
         * The same StateHolderFactory serves every homeStarter getter, the route injectors and the
         * deep links to home.
         */
        private val homeStarter by lazy { StateHolderFactory() }
        // One repository, so its cache and the launch screen's setEnabled reach every reader.
        private val proposalSource by lazy { InMemoryProposalSource() }
        /**
         * Reading proposals builds retrofit first. The repository writes through proposalSource,
         * which logout's ProposalCacheImpl also receives, and ProposalAuthDelegate gets this same
         * repository.
         */
        private val proposals by lazy {
            ProposalRepositoryImpl(ProposalApiFactory.createService(retrofit), proposalSource, analyticsProvider)
        }
        /**
         * Typed as RequestFactory, and the same AuthStarterImpl is returned wherever an
         * AuthStarter is asked for, so sign-in from the ambulance, the doctor chat and the routes
         * all share it.
         */
        private val signInStarter by lazy<RequestFactory> { AuthStarterImpl() }

        // The backend: one Retrofit over the app's OkHttp chain; the session shares Koin's instances.
        private val networkModule = NetworkModule()
        /**
         * The guest handler from ComponentsProvider goes into both OkHttp clients and is handed
         * out as ClientGuestHandler, so the requests and the guest checks share one handler.
         */
        private val guestHandler by lazy { components.sessionListener() }
        /**
         * The same interceptor instance goes into both OkHttp clients and into AuthRepository2.
         */
        private val authInterceptor by lazy { AuthenticationInterceptorImpl(deviceIdentity) }
        /**
         * One Gson with the date-time and deep link adapters, shared by Retrofit, the chat hub
         * connections and the feed entry mapper, so all of them parse dates the same way.
         */
        private val gson by lazy { networkModule.createGson(ZonedDateTimeAdapter(), RawZonedDateTimeAdapter(), DeeplinkAdapter()) }
        /**
         * Not lazy: a small object made with the component. Each create(tag) returns a new
         * HttpLogInterceptor for that tag.
         */
        private val httpLogs = object : HttpLogInterceptor.Factory2 {
            override fun create(tag: String) = HttpLogInterceptor(tag)
        }
        /**
         * The one Retrofit every retrofit.create below goes through. Its client gets the guest
         * handler, logging, content type, auth and host selection interceptors in the order
         * createOkHttpClient receives them; RequestUrlInterceptor picks the host from hostManager.
         * The first read builds the whole chain, hostManager, deviceIdentity and guestHandler
         * included.
         */
        private val retrofit by lazy {
            networkModule.createRetrofit(
                gson,
                networkModule.createOkHttpClient(
                    guestHandler,
                    httpLogs,
                    networkModule.createContentTypeInterceptor(),
                    authInterceptor,
                    RequestUrlInterceptor(hostManager),
                    networkModule.createChuckerInterceptor(application),
                    networkModule.createOkHttpBuilder(),
                ),
                hostManager,
                ZonedDateTimeConverterFactory(),
            )
        }
        // The image loader's client: the authenticated chain, to any host.
        private val images by lazy {
            // Built only when Coil first asks for a loader, since attachApp passes a factory
            // lambda. Its client has the same guest, logging, content type and auth interceptors
            // but no RequestUrlInterceptor, so an image URL is fetched from its own host.
            ImageLoaderFactoryImpl(
                application,
                networkModule.createOkHttpClientWithoutHostSelection(
                    guestHandler, httpLogs, networkModule.createContentTypeInterceptor(), authInterceptor,
                    networkModule.createChuckerInterceptor(application), networkModule.createOkHttpBuilder(),
                ),
            )
        }
        /**
         * The auth service, shared by AuthRepository2 and PushTokenRepository.
         */
        private val authApi by lazy { retrofit.create(AuthApi::class.java) }
        /**
         * One BiometricKeyManager, served as KeyStore2 and given to the auth manager's factory.
         */
        private val biometricKeys by lazy { BiometricKeyManager(application) }
        /**
         * One account store for the graph, served as AccountRepository and AccountRepository2 and
         * read by the chats, the undelivered messages, the home repository, the mood tracker and
         * the telemed repository.
         */
        private val accounts by lazy {
            // GlobalContext.get() throws while Koin is not started, so the first read of accounts
            // needs Koin to be up.
            val koin = GlobalContext.get()
            // Each koin.get() resolves by the parameter type expected at its position, so each
            // receives whatever Koin has bound for that type.
            AccountRepositoryImpl(AccountApiImpl(koin.get()), ProfileMapper(MedCardMapper()), components.getUserDataStore(), koin.get())
        }
        // The subscriptions repository: serviceModule's single.
        private val subscriptionsSource by lazy { GlobalContext.get().get<SuspendingSource>() }
        /**
         * Wraps the Koin subscriptions source; the same SubscriptionService is served as
         * SubscriptionDataSource and SubscriptionSource.
         */
        private val subscriptions by lazy { SubscriptionService(subscriptionsSource) }
        /**
         * One ComponentFactory for the web screens, reused by the paywall, the health tests, the
         * popular questions and the telemed screens.
         */
        private val webScreens by lazy<WebScreenStarter> { ComponentFactory() }
        /**
         * AuthFlow over the web screens and the remote config; every paywall getter and the
         * paywall deep link use this one.
         */
        private val paywall by lazy<PaywallScreenStarter> { AuthFlow(webScreens, configProvider) }
        /**
         * One support chat starter, shared by More, the support chat, the payment failure route
         * and the support deep link.
         */
        private val supportChats by lazy<SupportChatStarter> { SupportChatStarterImpl() }

        // The chat hub's live connection (the support and doctor chats).
        private val chatService by lazy {
            // The hub connections take authManager, which is read here, so building the chat
            // service builds the auth manager. authManager in turn wraps chatService in a lazy for
            // its ChatAuthDelegate; read directly there, the two initializers would call each
            // other without end.
            val hubConnections = com.microsoft.signalr.HubConnectionFabric(hostManager, HttpClientFactory2(), authManager, gson)
            // ChatServiceProvider wraps a lambda, so a ChatConnection over the shared hub
            // connections, authManager and undelivered is built only when the service asks for
            // one, and anew on each ask.
            SignalRChatService(activityCallbacks, ChatServiceProvider { ChatConnection(hubConnections, authManager, undelivered) }, GlobalScopeProvider())
        }
        // The messages sent and not delivered yet.
        private val undelivered by lazy { ChatMessageRepository(RenhealthRoomDatabase.getDatabase(application).cacheDao(), ChatMessageRequestCacheMapper(), accounts) }
        // The user's chats (the chat REST API) and the open one (ChatManager: the hub for live messages).
        private val chats by lazy { HubChatRepository(retrofit.create(ChatApi::class.java), accounts, undelivered) }
        /**
         * The open chat: ChatManager over the chat list, the files, the live chat service and
         * analytics. This one instance is the ChatRepository of the support chat, the doctor chat
         * and appWide's getEventBus.
         */
        private val openChats by lazy { ChatManager(chats, fileStorage, chatService, analyticsProvider, deviceIdentity, accounts) }
        /**
         * The file repository gets the file service, a file cache, the migrator, the host manager
         * and Retrofit's own HTTP client, so requests it makes with that client go through the
         * same interceptors as the API.
         */
        private val fileStorage by lazy {
            FileRepositoryImplFactory.newInstance(
                application,
                retrofit.create(FileApi::class.java),
                FileCache(application, dispatchers),
                FileMigrator,
                dispatchers,
                hostManager,
                retrofit.callFactory() as okhttp3.OkHttpClient,
            )
        }
        // The main screen's data: proposals, advice and the events feed.
        private val therapy by lazy {
            // Feed events come from MainGateway, mapped with a FeedEntryMapper that reads files
            // through fileStorage, so the first read of therapy also builds the file repository.
            val events = MainEventRepository(
                retrofit.create(MainGateway::class.java),
                MainEventMapper(FeedTypeMapper(), FeedEntryMapper(gson, DrugCourseMapper(), fileStorage)),
            )
            // HomeRepositoryImpl joins accounts, proposals, resources and these events; it is
            // served as TherapyInteractor.
            HomeRepositoryImpl(accounts, proposals, resourcesProvider, events, components)
        }
        // The pill box: one course repository, so the pill screens and the sync share its snapshots.
        private val pillsCourses by lazy {
            // Per attachApp's note, a database opened before DatabaseInitializer runs gets closed,
            // so this lazy must first be read after attachApp.
            val database = RenhealthRoomDatabase.getDatabase(application)
            // One PillsCourseRepository over the course service, the taking events in the local
            // database and the course mapper. It is served as ItemDao, and logout's
            // PillsCourseInvalidator gets this same instance.
            PillsCourseRepository(
                DrugCourseRepository(ApiFactory.createApi(retrofit)),
                DrugTakingEventsRepository(database.policyDao(), database.clinicDao(), StatusCacheMapper()),
                DrugCourseMapper(),
            )
        }
        /**
         * One PillsCourseScreens, served as PillsStarter and CourseScreenSource and used for the
         * pills deep link.
         */
        private val pillsScreens by lazy { PillsCourseScreens() }
        // The mood tracker: the emotions in the local database, its flags in the preferences.
        private val emotions by lazy { MoodTrackerRepository(RenhealthRoomDatabase.getDatabase(application).userDao(), accounts, preferences) }
        /**
         * The mood tracker's factory receives a provider of itself. The lambda reads moodTracker
         * only when invoked, after this lazy has finished; invoking it inside this initializer
         * would recurse.
         */
        private val moodTracker: MoodTrackerStarter by lazy {
            AuthGoogleScreenFactory(getThankYouPageStarter(), resourcesProvider, emotions, InstanceProvider { moodTracker })
        }
        // The in-store (bottom bar) state: one instance, so its in-memory flags reach home's readers.
        private val inStore by lazy { InStoreStatusRepository(HomePreferencesSource(preferences), BottomTabs.createService(retrofit)) }
        // In AppModule3.provideLogoutDelegates' order: the app's data, the chat, the account, the session,
        // the proposals' cache, the pills.
        private val logout by lazy {
            // Sign-out runs these in list order: the app's data through registry, the chat
            // session, the account, the auth session with push tokens, the proposals' cache, then
            // the pill courses. Building the runner builds chatService, accounts, authRepository,
            // pushTokens, proposalSource and pillsCourses.
            LogoutDelegateRunner(
                listOf(
                    registry, ChatSessionClearer(chatService), SignOutUseCaseImpl(accounts, analyticsProvider), AuthLogoutUseCase(authRepository, pushTokens),
                    ProposalCacheImpl(proposalSource), PillsCourseInvalidator(pillsCourses),
                )
            )
        }
        /**
         * One FcmTokenStore over preferences, shared by pushTokens, the auth manager's factory and
         * getFcmTokenStore.
         */
        private val fcmTokens by lazy { FcmTokenStore(preferences) }
        /**
         * AuthRepository2 gets analytics, Crashlytics, the auth API, a password hasher, a
         * keystore-backed service, dispatchers, the auth interceptor, Koin's access token source
         * and ComponentsProvider; its first read needs Koin started.
         */
        private val authRepository by lazy {
            AuthRepository2(
                analyticsProvider,
                FirebaseCrashlytics.getInstance(),
                authApi,
                PbkdfPasswordHasher(),
                ServiceFactory.provideService(application, KeystoreEncryptor(application)),
                dispatchers,
                authInterceptor,
                GlobalContext.get().get<AccessTokenLocalDataSource>(),
                components,
            )
        }
        /**
         * The push token repository over the auth API, a service from ProviderFactory with a
         * Koin-backed locator, the FCM token store and preferences.
         */
        private val pushTokens by lazy {
            PushTokenRepository(authApi, ProviderFactory.create(ApiProviders()) { KoinServiceLocator() }.get(), fcmTokens, preferences)
        }
        /**
         * One SupportChatUnreadCounter, served both as SupportChatUnreadProvider and
         * SupportChatUnreadObserver and given to the auth manager's factory.
         */
        private val supportUnread by lazy { SupportChatUnreadCounter() }
        /**
         * One PendingPushTarget, returned as PushMessagesEventsRepository.
         */
        private val pushTargets by lazy { PendingPushTarget() }
        /**
         * The banners' repository, over Koin's client for SubscriptionsApiImpl.
         */
        private val banners by lazy { DataDomainRepositoryImpl(SubscriptionsApiImpl(GlobalContext.get().get())) }
        /**
         * Built from Koin's ClientConfig; the same instance serves the medical card and the
         * document screens.
         */
        private val documents by lazy { documentsRepositoryOf(GlobalContext.get().get<ClientConfig>()) }
        /**
         * One PerformanceTrackerImpl for getPerformanceTracker.
         */
        private val traces by lazy { PerformanceTrackerImpl() }
        // The notifications' repository: AccountDiModule's single.
        private val notifications by lazy { GlobalContext.get().get<NotificationsRepository>() }
        // The habit trackers: the health index service's trackings, the cache the screens follow.
        private val trackers by lazy {
            // TrackingRepository over Koin's client with its five mappers; one instance, served as
            // TrackerRepository.
            TrackingRepository(TrackingApiImpl(GlobalContext.get().get()), CreateRequestBodyMapper(), NetworkResponseMapper(), DateMarkMapper(), DoctorCallResponseMapper())
        }
        /**
         * One TrackerScreens, served as TrackerStarter, passed to the health tests and used for
         * the search deep link.
         */
        private val trackerScreens by lazy { TrackerScreens() }
        /**
         * The health index repository, served as SuspendHandler and given to the recommendations
         * repository, so both read one instance.
         */
        private val healthIndexes by lazy {
            IndexHealthRepository(HealthQuestionnaireApi(GlobalContext.get().get()), IndexesStatusKmpModelMapper(), PercentageResultKmpModelMapper())
        }
        /**
         * The auth interactor is built through AuthInteractorProvider with a factory of Providers,
         * so deviceIdentity, authRepository, pushTokens, biometricKeys, supportUnread and
         * fcmTokens are read only when the factory asks. The delegate list is built here, and its
         * PillsAuthDelegate gets a new PillSyncScheduler.
         */
        private val authManager: AuthInteractor by lazy {
            // In AppModule3.provideAuthDelegates' order: the account, the proposals, the chat, the pills.
            val delegates = listOf(AccountAuthDelegate(accounts), ProposalAuthDelegate(proposals), ChatAuthDelegate(lazy<ChatHandler> { chatService }), PillsAuthDelegate(getPillSyncer()))
            // The first commit's authenticator providers: ApiProviders asks the factory (SearchProvider) for it.
            val factory = AuthManagerFactory(
                Provider { deviceIdentity }, Provider { authRepository }, Provider { pushTokens },
                Provider { biometricKeys }, Provider { supportUnread }, Provider { fcmTokens },
            )
            // Each time the delegates Provider is asked it returns a new mutable copy of the same
            // four delegates, so a change to one copy does not reach the next.
            AuthInteractorProvider.of(ApiProviders(), Provider { SearchProvider(factory) }, Provider { delegates.toMutableList() }).get()
        }

        /**
         * Builds a new AmbulanceComponent over this object on every call, then injects the target
         * through it.
         */
        override fun inject(injectTarget: InjectTarget) = AmbulanceComponent.build(this).inject(injectTarget)

        /**
         * Order matters: AppGlobals first, then the fields the app keeps; DatabaseInitializer runs
         * before getDatabase, so the database the app keeps is the one opened after setInstance.
         */
        override fun attachApp(app: App) {
            AppGlobals.init(app)
            app.activityCallbacks = activityCallbacks
            app.localeProvider = localeProvider
            // setInstance closes any database opened before it, so it runs first, once.
            DatabaseInitializer().initialize(app)
            app.database = RenhealthRoomDatabase.getDatabase(app)
            // The app receives the same instances this component hands out, so the app's fields
            // and the screens share their state.
            app.preferencesProvider = preferenceStorage
            app.deviceInfo = deviceIdentity
            app.hostManager = hostManager
            app.componentsProvider = components
            // The screens' images load through the app's loader, made on the first image.
            coil.Coil.setImageLoader { images.newImageLoader() }
            // This code only sets the list; nothing here runs the initializers.
            app.initializers = listOf(
                RuLocaleInitializer(),
                LoggingTreesInitializer(CrashlyticsLogTree(FirebaseCrashlytics.getInstance()), AppMetricaLogger()),
                TimberDebugInitializer(),
                BackgroundWorkInitializer(),
            )
            // Lookups go by the exact Class key, so a screen finds its dependencies only under an
            // interface listed here. Most keys map to this object; the support chat, cards and
            // orders, incoming call, doctor chat and AppComponent keys map to their own objects.
            // Those are plain vals set during construction, so by the time attachApp runs none of
            // the values is null.
            app.dependencies = mapOf<Class<*>, Any>(
                LaunchDependencies::class.java to this,
                EngineDependencies::class.java to this,
                PinDependencies::class.java to this,
                ThankYouPageDependencies::class.java to this,
                PillsDependencies::class.java to this,
                HomeDependencies::class.java to this,
                MoreDependencies::class.java to this,
                AuthDependencies::class.java to this,
                MainScreenDependencies::class.java to this,
                WebScreenDependencies::class.java to this,
                EmcDependencies::class.java to this,
                NotificationDependencies::class.java to this,
                DeepLinkScreens::class.java to this,
                LegalInfoDependencies::class.java to this,
                TrialStubDependencies::class.java to this,
                UserDependencies::class.java to this,
                UsefulDependencies::class.java to this,
                MeditationDependencies::class.java to this,
                Dependencies::class.java to this,
                DocumentsDependencies::class.java to this,
                MedicinesDependencies::class.java to this,
                MedkitDependencies::class.java to this,
                AmbulanceDependencies::class.java to this,
                DoctorCallDependencies::class.java to this,
                GuaranteeDocumentsDependencies::class.java to this,
                FeedDetailsDependencies::class.java to this,
                FeedbackDependencies::class.java to this,
                AppGuideDependencies::class.java to this,
                SelectSubscriptionDependencies::class.java to this,
                StorageProviderApi::class.java to this,
                EmotionsDependencies::class.java to this,
                AssistingDependencies::class.java to this,
                RecommendationsDependencies::class.java to this,
                TrackerDependencies::class.java to this,
                HealthTestsDependencies::class.java to this,
                TelemedAppointmentDependencies::class.java to this,
                OfferDetailsDependencies::class.java to this,
                SupportChatDependencies::class.java to supportChat,
                ComponentAccessor::class.java to cardsAndOrders,
                IncomingCallDependencies::class.java to incomingCall,
                DoctorChatDependencies::class.java to doctorChat,
                AppComponent::class.java to appWide,
            )
        }

        // LaunchDependencies: the launch screen and its decision.
        override fun getAuthInteractor(): AuthInteractor = authManager
        /**
         * The same RemoteConfigProvider every other config getter returns.
         */
        override fun getRemoteConfigReader(): RemoteConfigReader = configProvider
        override fun getPinStarter(): PinStarter = pinStarter
        override fun getHomeStarter(): HomeStarter = homeStarter
        /**
         * Each call makes a new ToastSystemMessageProvider over the application.
         */
        override fun getSystemMessageProvider(): SystemMessageProvider = ToastSystemMessageProvider(application)
        override fun getResourcesProvider(): ResourcesProvider = resourcesProvider
        /**
         * The launch screen listens through the shared DynamicLinkHandler.
         */
        override fun getStateListener(): StateListener = dynamicLinks
        /**
         * A new tracker on each call, each over the one analytics provider.
         */
        override fun getScreenLoadAnalyticsTracker() = ScreenLoadAnalyticsTracker(analyticsProvider)
        /**
         * A new source per call over the shared preferences, so every instance reads the same
         * data; the home and main screen preference getters work the same way.
         */
        override fun getLaunchPreferencesSource() = LaunchPreferencesSource(preferences)
        override fun getHomePreferencesSource() = HomePreferencesSource(preferences)
        override fun getDispatcherProvider(): DispatcherProvider = dispatchers
        override fun getMainScreenPreferences() = MainScreenPreferences(preferences)
        override fun getProposalRepository(): ProposalRepository = proposals
        override fun getLaunchStarter(): LaunchStarter = launchStarter
        override fun getAnalyticsProvider(): AnalyticsProvider = analyticsProvider
        /**
         * The shared router: screens navigate through it, and its commands reach the activity's
         * navigator through the holder.
         */
        override fun getScreenRouter(): ScreenRouter = navigation
        /**
         * Returned as RequestFactory here and as AuthStarter elsewhere; both are signInStarter.
         */
        override fun getAuthStarter(): RequestFactory = signInStarter
        override fun getItems(): List<*> = exceptionHandlers

        // PinDependencies: the PIN screens (set, unlock, change) and the sign-in settings.
        override fun getAccountRepository(): AccountRepository = accounts
        /**
         * The same accounts instance as getAccountRepository.
         */
        override fun getAccountRepository2(): AccountRepository2 = accounts
        override fun getSubscriptionDataSource(): SubscriptionDataSource = subscriptions
        /**
         * The biometric key manager, as KeyStore2.
         */
        override fun getBiometricPromptWrapper(): KeyStore2 = biometricKeys
        override fun getDynamicLinkHandler(): DynamicLinkHandler = dynamicLinks
        /**
         * chatService serves both ChatHandler and ChatApi2.
         */
        override fun getChatHandler(): ChatHandler = chatService
        override fun getChatApi(): ChatApi2 = chatService
        /**
         * The one LogoutDelegateRunner; signing out from any screen runs all its delegates.
         */
        override fun getLogoutInteractor(): LogoutInteractor = logout
        /**
         * A new MoreScreenFactory per call, as moreStarter below also makes.
         */
        override fun getMoreStarter(): MoreStarter = MoreScreenFactory()
        /**
         * A new filter over Crashlytics per call; the support chat and the incoming call ask
         * through here.
         */
        override fun getNonFatalExceptionsLogger(): NonFatalExceptionsLogger = CrashlyticsExceptionFilter(FirebaseCrashlytics.getInstance())

        // PillsDependencies: the pill box's screens and the pill sync.
        override fun getItemDao(): ItemDao = pillsCourses
        /**
         * A new SnackbarMessageNotifier per call, each over the shared ActivityCallbacks.
         */
        override fun getSystemMessageNotifier(): SystemMessageNotifier = SnackbarMessageNotifier(activityCallbacks)
        override fun getTherapyInteractor(): TherapyInteractor = therapy
        override fun getLocaleProvider(): LocaleProvider = localeProvider
        override fun getPillsStarter(): PillsStarter = pillsScreens
        override fun getCourseScreenSource(): CourseScreenSource = pillsScreens

        // MedicinesDependencies: the medicines hub's medkits.
        override fun getMedkitProvider(): MedkitProvider =
            MedkitProviderImpl(MedkitTypeLoader(MedkitTypeServiceFactory.createService(retrofit), MedkitTypeMapper(MedkitDrugMapper(), hostManager)))
        /**
         * Like getMedkitProvider, which builds a new provider, loader and Retrofit service on each
         * call, this makes a new MedkitDrugListScreen each time.
         */
        override fun getMedkitDataSource(): MedkitScreenFactory = MedkitDrugListScreen()
        override fun getList(): List<*> = exceptionHandlers
        // MedkitDependencies: a medkit's drug list.
        override fun webScreenStarter(): WebScreenStarter = webScreens
        /**
         * The ambulance screen's error handlers: the same one-item list.
         */
        override fun subscriptionItems(): List<*> = exceptionHandlers

        // HomeDependencies: the home screen's tabs.
        override fun getHomeRepository(): HomeRepository = inStore
        /**
         * The same web screens factory as webScreenStarter.
         */
        override fun getWebScreenStarter(): WebScreenStarter = webScreens
        /**
         * A new PillSyncScheduler per call over the application; the auth manager's
         * PillsAuthDelegate takes one from here.
         */
        override fun getPillSyncer(): PillSyncer = com.core.team.pills.impl.syncservice.PillSyncScheduler(application)
        /**
         * A new HomeInteractorImpl per call, but over the one inStore, so every interactor and
         * getHomeRepository share one InStoreStatusRepository.
         */
        override fun getHomeInteractor(): HomeInteractor = HomeInteractorImpl(inStore)
        /**
         * The bottom tabs come from BottomTabs, not from this component's fields.
         */
        override fun getBottomNavItems(): List<*> = BottomTabs.getTabs()
        /**
         * New factories per call, as for the medical card starter below.
         */
        override fun getMainScreenStarter(): MainScreenStarter = MainScreenFactory()
        override fun getScreenStarter(): ScreenStarter = ClientFactory()
        override fun getEmcStarter(): EmcStarter = EmcClientFactory()

        // MoreDependencies: the More tab and the sign-in settings.
        override fun accountRepository2(): AccountRepository2 = accounts
        override fun remoteConfigReader(): RemoteConfigReader = configProvider
        override fun resourcesProvider(): ResourcesProvider = resourcesProvider
        /**
         * Each call builds a new UsefulStarter whose screen has id Useful and shows a new
         * UsefulFragment; the More and popular questions deep links use it.
         */
        override fun usefulStarter() = object : UsefulStarter { override fun createScreen() = ButtonItem.create(id = "Useful") { UsefulFragment() } }
        /**
         * Each of these starters is built new on every call, except the support chat and the
         * paywall, which are shared.
         */
        override fun medicinesStarter(): MedicinesStarter = MedicinesTabFactory()
        override fun legalInfoStarter(): LegalInfoStarter = LegalInfoFeature()
        override fun cardScreensStarter(): CardScreensStarter = PaymentFragments()
        override fun supportChatStarter(): SupportChatStarter = supportChats
        override fun paywallScreenStarter(): PaywallScreenStarter = paywall
        override fun favoriteDoctorsStarter(): FavoriteDoctorsStarter = FavoriteDoctorsScreen()
        override fun trialStubStarter(): TrialStubStarter = AuthNumberStateFactory()
        override fun moreStarter(): MoreStarter = MoreScreenFactory()
        /**
         * Provider2 always yields SecondScreenFragmentRoute.
         */
        override fun provider2() = Provider2 { SecondScreenFragmentRoute }
        override fun supportChatUnreadProvider(): SupportChatUnreadProvider = supportUnread
        override fun suspendingSource(): SuspendingSource = subscriptionsSource
        override fun analyticsProvider(): AnalyticsProvider = analyticsProvider
        override fun screenRouter(): ScreenRouter = navigation
        override fun launchStarter(): LaunchStarter = launchStarter
        /**
         * Typed List<ErrorHandler>, unlike the List<*> getters, but the same list.
         */
        override fun list(): List<ErrorHandler> = exceptionHandlers
        override fun keyStore2(): KeyStore2 = biometricKeys
        override fun chatApi2(): ChatApi2 = chatService
        override fun logoutInteractor(): LogoutInteractor = logout
        override fun pinStarter(): PinStarter = pinStarter
        override fun homeStarter(): HomeStarter = homeStarter

        // MainScreenDependencies: the main tab (feed, banner, menu, notifications) and the shop's
        // web view.
        override fun getSuspendingSource(): SuspendingSource = subscriptionsSource
        /**
         * The health index repository, as SuspendHandler.
         */
        override fun getSuspendHandler(): SuspendHandler = healthIndexes
        /**
         * Each call makes a new anonymous object with no overrides, so callers get only the
         * interface's default members; the next two getters do the same.
         */
        override fun getAppSettings() = object : AppSettings {}
        override fun getSessionStore() = object : SessionStore {}
        override fun getNavigationState() = object : NavigationState {}
        /**
         * Each call makes a new FeedDetailsStarter; each screen's fragment comes from the lambda
         * given to ButtonItem.create under a fixed id.
         */
        override fun getFeedDetailsStarter() = object : FeedDetailsStarter {
            override fun createDoctorCallDetails(initParams: DoctorCallDetailsInitParams) =
                ButtonItem.create(id = "DoctorCallDetails") { DoctorCallDetailsFragment.newInstance(initParams) }
            override fun createChat(initParams: ChatParams) =
                ButtonItem.create(id = "TelemedDetails") { TelemedDetailsFragment.newInstance(initParams) }
            override fun getScreen() = ButtonItem.create(id = "DoctorCallExtraInfo") { DoctorCallExtraInfoFragment() }
            // openTelemed keeps only the consultation id: TelemedDetailsInitParams(id, x) becomes
            // createChat(ChatParams(id)).
            override fun openTelemed(initParams: TelemedDetailsInitParams) = createChat(ChatParams(initParams.consultationId))
        }
        /**
         * The chat list repository, also the support chat's getChatRepository2 and appWide's
         * getStorage.
         */
        override fun getChatRepository(): ChatRepository2 = chats
        /**
         * One FragmentScreenFactory for the telemedicine screens, shared by every telemed starter
         * getter and the deep links.
         */
        private val telemedScreens by lazy { FragmentScreenFactory() }
        override fun getTelemedScreensStarter(): AppointmentScreensStarter = telemedScreens

        // TelemedAppointmentDependencies: the telemedicine booking (the specialities, a speciality's
        // doctors, the doctor's page and the confirmation), under the names ModuleFactory reads.
        override fun telemedKmpRepository(): TelemedKmpRepository = SuspendRepositoryImpl(getCartService(), accounts)
        override fun suspendRepository() = telemedKmpRepository()
        /**
         * A new TimetableRepository and Retrofit service per call.
         */
        override fun tokenSource() = TimetableRepository(retrofit.create(TimetableApi::class.java))
        // The doctors and the favourites: telemedModule's singles (TelemedDiModule.kt). The favourites are
        // one for the app: the doctor page marks a favourite changed, the doctors' list reloads.
        override fun doctorsRepository(): DoctorsKmpRepository = GlobalContext.get().get()
        /**
         * Koin's single; a read before Koin starts throws.
         */
        override fun assetSessionHandler(): AssetSessionHandler = GlobalContext.get().get()
        /**
         * A new support task repository per call over Koin's client; supportChat's getter builds
         * them the same way.
         */
        override fun supportTaskRepository(): SupportTaskRepository = SupportTaskRepositoryImpl(SupportTaskClient(GlobalContext.get().get()))
        override fun offerScreenStarter(): OfferScreenStarter = OfferScreenStarterImpl()
        /**
         * identifierSource builds a new TelemedScreens per call.
         */
        override fun feedbackStarter(): FeedbackStarter = identifierSource()
        override fun subscriptionsRepository(): SuspendingSource = subscriptionsSource
        /**
         * These telemed names delegate to the getters of the same meaning, so each returns what
         * that getter returns, new or shared alike.
         */
        override fun offerRepository() = getOfferRepository()
        override fun accountRepository(): AccountRepository2 = accounts
        override fun systemMessageProvider() = getSystemMessageProvider()
        override fun telemedScreensStarter() = getTelemedScreensStarter()
        override fun userScreensStarter() = getUserScreensStarter()
        override fun context(): Context = application
        /**
         * The Koin feed repository, read once into feed.
         */
        override fun feedRepository(): FeedRepository = feed
        override fun therapyInteractor(): TherapyInteractor = therapy
        override fun chatApi(): ChatApi2 = chatService
        override fun agreementsInteractor() = getAgreementsInteractor()
        override fun serviceLocator() = getServiceLocator()
        override fun paywallStarter(): PaywallScreenStarter = paywall
        override fun doctorChatStarter() = getDoctorChatStarter()
        override fun feedDetailsStarter() = getFeedDetailsStarter()
        override fun getDataDomainRepository(): DataDomainRepository = banners
        override fun getSupportChatUnreadProvider(): SupportChatUnreadProvider = supportUnread
        override fun getTrackerRepository(): TrackerRepository = trackers
        override fun getAppGuidePreferencesSource() = AppGuidePreferencesSource(preferences)

        // AppGuideDependencies: the app guide after signing in, and its subscription check after the
        // subscription choice.
        private val appGuide: AppGuideStarter = GuideFragmentSpecs()
        /**
         * appGuide is a plain val, so it exists from construction; the success and subscription
         * contract routes get this same instance.
         */
        override fun appGuideStarter(): AppGuideStarter = appGuide
        /**
         * A new AssistingFragmentFactories per call, also returned by getAssistingStarter.
         */
        override fun getRequestFactory2(): RequestFactory2 = AssistingFragmentFactories()

        // AssistingDependencies: the treatment cycle and its events. Booking its doctor goes on to the
        // telemedicine booking's specialities.
        override fun getAssistingRepository() = AssistingRepository(
            FreeAppointmentApi(GlobalContext.get().get()),
            AssistingDataMapper(
                DoctorChatMapper(GlobalContext.get().get(), ResponseMapper16()),
                AssistingEventResponseMapper(FeedTypeKmpModelMapper(), FeedEntryWrapperKmpModelMapper()),
            ),
        )
        /**
         * A new TelemedSubscriptionHandler per call.
         */
        override fun getSelectSubscriptionTelemedDoctorNavigator(): SelectSubscriptionTelemedDoctorNavigator = TelemedSubscriptionHandler()
        // The specialities in place of the choice where it went on by itself (none, or the only
        // subscription: isReplacing), as SubscriptionSelectionHandler does; over it where the user chose.
        private fun openSpecialists(option: SubscriptionOption, router: ScreenRouter) =
            if ((option as? SubscriptionOption.PaidSubscriptionOption)?.isReplacing == false) router.navigateTo(specialists(option))
            else router.replaceCurrent(specialists(option))
        // The specialities, booked on the chosen subscription (or paid for, with none).
        private fun specialists(option: SubscriptionOption) = getTelemedScreensStarter().startAppointment(
            (option as? SubscriptionOption.PaidSubscriptionOption)?.subscription
                ?.let { TelemedSpecialistsParams(it, SubscriptionMapper.toAppointmentType(it)) }
                ?: TelemedSpecialistsParams.empty()
        )
        /**
         * The ReturnAfterSignIn object, the same for every caller.
         */
        override fun getAuthFlowNextActionProvider(): AuthFlowNextActionProvider = ReturnAfterSignIn

        // SupportChatDependencies: the support chat. An object of its own: its getChatRepository is the open chat's.
        // IncomingCallDependencies: the incoming call's service and screen.
        private val incomingCall = object : IncomingCallDependencies {
            // An object of its own whose getters read the component's fields; as a plain val it is
            // set at construction, and it is this instance the map holds.
            override fun apiService(): ChatApi2 = chatService
            override fun context(): Context = application
            override fun logger() = getNonFatalExceptionsLogger()
            override fun dispatcherProvider(): DispatcherProvider = dispatchers
            // The shared ActivityCallbacks serves as the incoming call's session store.
            override fun sessionStore() = activityCallbacks
            // Inside the object, launchStarter would name the object's own method, so the
            // qualified this reaches the component's field; analyticsProvider below does the same.
            override fun launchStarter() = this@ComponentImpl.launchStarter
            override fun analyticsProvider() = this@ComponentImpl.analyticsProvider
            override fun screenRouter(): ScreenRouter = navigation
            override fun modules(): List<*> = exceptionHandlers
            // A new IncomingCallIntentFactory per call.
            override fun activityStarter() = getAppActivityStarter()
            override fun authInteractor(): AuthInteractor = authManager
            override fun accountRepository(): AccountRepository2 = accounts
        }

        // DoctorChatDependencies: the consultation's video call (TelemedVideoChatFragment).
        private val doctorChat = object : DoctorChatDependencies {
            // Its own object reading the same fields; it calls supportChat's getters, declared
            // below, only when asked, which is after construction.
            override fun context(): Context = application
            override fun chatApi(): ChatApi2 = chatService
            // A new ChatRepository4 per call; getCookie and currentId both return the account's
            // user id.
            override fun chatRepository() = object : ChatRepository4 {
                override fun getCookie(): String? = accounts.getUserId()
                override val currentId: String? get() = accounts.getUserId()
            }
            // A new network status per call, from NetworkModule.
            override fun connectivityProvider(): ConnectivityProvider = networkModule.createNetworkStatus(application)
            override fun hostManager(): HostManager = hostManager
            override fun accountRepository(): AccountRepository = accounts
            override fun authInteractor(): AuthInteractor = authManager
            override fun retrofit(): retrofit2.Retrofit = retrofit
            override fun systemMessageProvider(): SystemMessageProvider = getSystemMessageProvider()
            override fun resourcesProvider(): ResourcesProvider = this@ComponentImpl.resourcesProvider
            override fun dispatcherProvider(): DispatcherProvider = dispatchers
            override fun launchStarter(): LaunchStarter = this@ComponentImpl.launchStarter
            override fun analyticsProvider(): AnalyticsProvider = this@ComponentImpl.analyticsProvider
            override fun screenRouter(): ScreenRouter = navigation
            override fun exceptionHandlers(): List<*> = exceptionHandlers
            override fun feedRepository(): FeedRepository = feed
            override fun chatInteractor(): ChatRepository = openChats
            // Both come from supportChat's getters, which build a new repository and a new
            // ConnectivityRegistry on each call.
            override fun supportTaskRepository(): SupportTaskRepository = supportChat.getSupportTaskRepository()
            override fun connectivityRegistry(): Registry2 = supportChat.getConnectivityProvider()
            override fun filesRepository(): FilesRepository = fileStorage
            override fun screenLoadAnalyticsTracker() = this@ComponentImpl.getScreenLoadAnalyticsTracker()
            override fun systemMessageNotifier() = this@ComponentImpl.getSystemMessageNotifier()
            override fun firebaseCrashlytics(): FirebaseCrashlytics = FirebaseCrashlytics.getInstance()
            override fun authStarter(): AuthStarter = signInStarter
        }

        /**
         * Its getters build a new support task repository and a new ConnectivityRegistry on each
         * call; doctorChat and appWide call them too, so none of them share one.
         */
        private val supportChat = object : SupportChatDependencies {
            override fun getChatRepository2(): ChatRepository2 = chats
            override fun getChatRepository(): ChatRepository = openChats
            override fun getSupportTaskRepository(): SupportTaskRepository = SupportTaskRepositoryImpl(SupportTaskClient(GlobalContext.get().get()))
            override fun getResourcesProvider(): ResourcesProvider = this@ComponentImpl.resourcesProvider
            override fun getDispatcherProvider(): DispatcherProvider = dispatchers
            // The !! throws NullPointerException if the system returns no ConnectivityManager.
            override fun getConnectivityProvider(): Registry2 =
                ConnectivityRegistry(application.getSystemService(ConnectivityManager::class.java)!!, networkModule.createNetworkStatus(application))
            override fun getFeedbackStarter(): FeedbackStarter = identifierSource()
            override fun getSupportChatStarter(): SupportChatStarter = supportChats
            override fun getFilesRepository(): FilesRepository = fileStorage
            override fun getScreenLoadAnalyticsTracker() = this@ComponentImpl.getScreenLoadAnalyticsTracker()
            override fun getSupportChatUnreadObserver(): SupportChatUnreadObserver = supportUnread
            override fun getSystemMessageNotifier() = this@ComponentImpl.getSystemMessageNotifier()
            override fun getFirebaseCrashlytics(): FirebaseCrashlytics = FirebaseCrashlytics.getInstance()
            override fun getNonFatalExceptionsLogger() = this@ComponentImpl.getNonFatalExceptionsLogger()
            override fun getRemoteConfigReader(): RemoteConfigReader = configProvider
            override fun getLaunchStarter(): LaunchStarter = this@ComponentImpl.launchStarter
            override fun getAnalyticsProvider(): AnalyticsProvider = this@ComponentImpl.analyticsProvider
            override fun getScreenRouter(): ScreenRouter = navigation
            override fun getItems(): List<*> = exceptionHandlers
            // The shared AuthRepository2.
            override fun getAuthRepository2(): AuthRepository2 = authRepository
        }
        override fun getSupportChatUnreadObserver(): SupportChatUnreadObserver = supportUnread
        /**
         * The same PreferenceStorage the app holds.
         */
        override fun getPreferencesProvider(): PreferencesProvider = preferenceStorage
        override fun getPreferenceSource(): PreferenceSource = preferences
        /**
         * A plain val: one WidgetFactory for the getter, the doctor call deep link and
         * onDoctorCall.
         */
        private val doctorCallStarter = WidgetFactory()
        override fun getDoctorCallStarter(): DoctorCallStarter = doctorCallStarter
        override fun getPushTokenRepository(): PushTokenRepository = pushTokens
        override fun getHostManager(): HostManager = hostManager
        override fun getRequestFactory(): RequestFactory = signInStarter
        /**
         * A new KoinServiceLocator per call; the offer, doctor call and app repositories below are
         * reached the same way.
         */
        override fun getServiceLocator() = KoinServiceLocator()
        // The health tests (web pages with routes into the app's screens) and the health index's screens.
        private val healthTests by lazy {
            // Reads subscriptionSelectionListener, a plain val declared further down; this works
            // because the lazy first runs after construction, while built eagerly here it would
            // read null. exchangeFactory() is called once, so the health tests keep that one
            // ExchangeFactory.
            ScreenStarterFactory(webScreens, configProvider, trackerScreens, subscriptionSelectionListener, exchangeFactory())
        }
        override fun getRequestFactory3(): RequestFactory3 = healthTests
        override fun getSubscriptionSource(): SubscriptionSource = subscriptions

        // RecommendationsDependencies: the health index's recommendations, a recommendation, a personal
        // risk and the index's details. Asking a doctor goes on to the telemedicine booking's specialities.
        private val recommendations by lazy {
            // One recommendations repository over Koin's client, the health index repository and a
            // PreferenceStore.
            IndexRecommendationsRepository(HealthIndexApi(GlobalContext.get().get()), healthIndexes, PreferenceStore(), RecommendationsResponseMapper(RecommendationKmpModelMapper()))
        }
        override fun getRecommendationsRepository(): AsyncStore = recommendations
        /**
         * The offer repository from a new KoinServiceLocator on each call.
         */
        override fun getOfferRepository(): OfferRepository = KoinServiceLocator().getOfferRepository()
        /**
         * A choice of subscription for a consultation goes to openSpecialists. A
         * PaidSubscriptionOption with isReplacing false pushes the specialities over the choice
         * screen; any other option, a paid one with isReplacing true included, replaces the choice
         * screen. The specialities carry the paid option's subscription and its appointment type,
         * or empty params when there is none.
         */
        private val subscriptionSelectionListener = object : SubscriptionSelectionListener {
            override fun onSubscriptionSelected(selectedSubscription: SubscriptionOption, router: ScreenRouter) =
                openSpecialists(selectedSubscription, router)
        }
        override fun getSubscriptionSelectionListener(): SubscriptionSelectionListener = subscriptionSelectionListener
        /**
         * A plain val: one starter whose screen has id Ambulance and builds a new InjectTarget
         * fragment; the deep link and onAmbulanceSubscription share it.
         */
        private val ambulanceStarter = object : AmbulanceStarter {
            override fun start() = ButtonItem.create(id = "Ambulance") { InjectTarget.newInstance() }
        }
        override fun getAmbulanceStarter(): AmbulanceStarter = ambulanceStarter
        override fun getAssistingStarter(): AssistingStarter = getRequestFactory2()
        override fun getPushMessagesEventsRepository(): PushMessagesEventsRepository = pushTargets
        override fun getFcmTokenStore(): FcmTokenStore = fcmTokens
        override fun getNotificationsRepository(): NotificationsRepository = notifications

        // WebScreenDependencies (ComponentDependencies): the web screens.
        override fun hostManager(): HostManager = hostManager
        /**
         * A new OneTimeCodeApi service per call.
         */
        override fun oneTimeCodeApi(): OneTimeCodeApi = retrofit.create(OneTimeCodeApi::class.java)
        /**
         * A new TelemedScreens per call over the web screens, a new doctor chat starter,
         * resources, home and the shared telemed screens; feedbackStarter and getFeedbackStarter
         * come through here.
         */
        override fun identifierSource(): FeedbackStarter =
            TelemedScreens(webScreens, getDoctorChatStarter(), resourcesProvider, homeStarter, getTelemedScreensStarter())
        override fun localeProvider(): LocaleProvider = localeProvider
        override fun authInteractor(): AuthInteractor = authManager
        override fun systemMessageNotifier(): SystemMessageNotifier = getSystemMessageNotifier()
        /**
         * A new DebugModeStore over preferences per call.
         */
        override fun webViewDebugSettingsInteractor(): WebViewDebugSettingsInteractor = DebugModeStore(preferences)
        /**
         * The same error handlers under another name.
         */
        override fun allowedPaths(): List<ExceptionHandler> = exceptionHandlers

        // AuthDependencies: the sign-in screens.
        override fun getAuthRepository(): AuthRepository3 = GlobalContext.get().get()
        override fun getComponentsProvider(): ComponentsProvider = components
        override fun getClientGuestHandler(): ClientGuestHandler = guestHandler
        /**
         * The router's command buffer: the activity attaches its navigator here, and listener()
         * returns the same buffer.
         */
        override fun getNavigatorHolder(): Listener = cicerone.navigatorHolder
        override fun getRemoteConfig(): RemoteConfigReader = configProvider
        override fun getDeviceInfo(): DeviceIdentity = deviceIdentity
        override fun getSubscriptionsRepository(): SuspendingSource = subscriptionsSource
        /**
         * A new InitializerFactory per call; the mood tracker and the payment failure route take
         * one each.
         */
        override fun getThankYouPageStarter(): ThankYouPageStarter = InitializerFactory()
        override fun getSupportChatStarter(): SupportChatStarter = supportChats
        override fun getPaywallStarter(): PaywallScreenStarter = paywall
        /**
         * A new agreements interactor per call over the shared file repository.
         */
        override fun getAgreementsInteractor(): AgreementsInteractor = AgreementsInteractorImpl(fileStorage)

        // EmcDependencies: the medical card tab (consultations, complaints, documents, health).
        override fun getDocumentsRepository(): DocumentsRepository = documents
        override fun getFileStorage(): FileStorage = fileStorage
        override fun getPerformanceTracker(): PerformanceTracker = traces
        /**
         * A new object per call; each method builds its document screen from the params.
         */
        override fun getDocumentsScreensStarter() = object : DocumentsScreensStarter {
            override fun createDocumentScreen(params: CreateDocumentInitParams) = CreateDocumentScreen(params)
            override fun documentInfoScreen(params: DocumentParams) = DocumentInfoScreen(params)
        }
        override fun getUserScreensStarter() = object : UserScreensStarter {
            override fun confirmationScreen(args: ConfirmationArgs): ButtonItem = PersonalInfo(args)
        }
        /**
         * The one mood tracker factory.
         */
        override fun getMoodTrackerStarter() = moodTracker

        // TrackerDependencies: the habit trackers' screens and their reminders' answers.
        override fun getTrackerStarter(): TrackerStarter = trackerScreens

        // EmotionsDependencies: the mood tracker's screens.
        override fun getContext(): Context = application
        /**
         * emotions also serves as the emotions cache.
         */
        override fun getEmotionsCacheSource(): EmotionsCacheSource = emotions

        // ThankYouPageDependencies: the thank-you page after a purchase.
        override fun getRouter(): ScreenRouter = navigation

        // EngineDependencies: the activity's navigator.
        override fun router(): ScreenRouter = navigation
        /**
         * signInStarter again, as RequestFactory.
         */
        override fun requestFactory(): RequestFactory = signInStarter
        override fun authFlowNextActionProvider(): AuthFlowNextActionProvider = ReturnAfterSignIn
        /**
         * The same command buffer as getNavigatorHolder.
         */
        override fun listener(): Listener = cicerone.navigatorHolder

        // The navigators and routes made outside the component (AppRouter): their injected members.
        override fun onSuccessNavigation(target: SuccessScreen.SuccessNavigation) {
            // The success route gets a new trial stub starter, the remote config, the guest
            // handler, a new app guide preference source and the shared app guide.
            target.trialStubStarter = trialStubStarter()
            target.remoteConfig = configProvider
            target.clientGuestInterceptor = guestHandler
            target.appGuidePreferencesSource = AppGuidePreferencesSource(preferences)
            target.appGuideStarter = appGuide
        }

        override fun onNeedAuth(target: AuthFlow.NeedAuthRoute) {
            // The sign-in route gets home, the web screens and the shared sign-in starter.
            target.homeStarter = homeStarter
            target.webScreenStarter = webScreens
            target.authStarter = signInStarter
        }

        override fun onReturnHome(target: AuthFlow.ReturnHomeHandler) {
            // The return home handler gets the guest handler and home.
            target.clientGuestInterceptor = guestHandler
            target.homeStarter = homeStarter
        }

        // An offer's page (OfferDetails).
        override fun onHealthIndexOffer(target: HealthIndexOfferHandler) = PresenterInjector.setView(target, offerScreenStarter())

        // The doctor call's navigator after the subscription choice gets its starter.
        override fun onDoctorCall(target: DoctorCallNavigator) {
            (target as? DoctorCallSubscriptionHandler)?.doctorCallStarter = doctorCallStarter
        }

        // The chosen doctor's navigator after the subscription choice gets its starter.
        override fun onSelectSubscription(target: SelectSubscriptionTelemedDoctorNavigator) {
            (target as? TelemedSubscriptionHandler)?.telemedAppointmentScreensStarter = getTelemedScreensStarter()
        }

        // The navigator interfaces below declare nothing to fill in.
        override fun onSubscriptionSelection(target: SubscriptionSelectionListener) = Unit

        /**
         * Nothing to set for the doctors' navigator, as for the subscription selection above.
         */
        override fun onTelemedDoctors(target: TelemedDoctorsNavigator) = Unit

        /**
         * The payment failure route gets resources, analytics, the support chat, a new thank-you
         * page starter, home and the paywall.
         */
        override fun onPaymentFail(target: TelemedPaymentFailRoute) {
            target.resourcesProvider = resourcesProvider
            target.analyticsProvider = analyticsProvider
            target.supportChatStarter = supportChats
            target.thankYouPageStarter = getThankYouPageStarter()
            target.homeStarter = homeStarter
            target.paywallScreenStarter = paywall
        }

        override fun onPaymentSuccess(target: PaymentSuccessRoute) {
            // The shared telemed screens.
            target.telemedAppointmentScreensStarter = getTelemedScreensStarter()
        }

        /**
         * Only a SubscriptionPresenter gets the app guide; any other contract is left as it is.
         */
        override fun onSubscriptionContract(target: SubscriptionContract) {
            (target as? SubscriptionPresenter)?.appGuideStarter = appGuide
        }

        /**
         * ambulanceNavigator() passes each new handler through here before returning it, so its
         * ambulanceStarter is set by the time the handler is used.
         */
        override fun onAmbulanceSubscription(target: AmbulanceSubscriptionHandler) {
            target.ambulanceStarter = ambulanceStarter
        }

        override fun onArgsFragment(target: ArgsFragmentFactory) = Unit

        // NotificationDependencies: the messaging service (push messages and the push token).
        override fun getAppActivityStarter(): AppActivityStarter = IncomingCallIntentFactory(application)
        /**
         * A new TrackerMarkServiceIntents per call over the application.
         */
        override fun getTrackerMarkServiceStarter(): TrackerMarkServiceStarter = TrackerMarkServiceIntents(application)

        // DeepLinkScreens: the screen a tapped push's link names (DeepLinkMapper), with its parameters.
        override fun screenFor(action: DeepLinkAction): ButtonItem = when (action) {
            // A when expression with no else, so each DeepLinkAction needs a branch here for this
            // to compile. Home and main screen links both open home on the main tab.
            DeepLinkAction.HomeDeeplink, DeepLinkAction.MainScreenDeeplink -> homeStarter.create(HomeParams(HomeTab.MAIN_SCREEN))
            // Health opens home on the medical card tab.
            DeepLinkAction.HealthDeeplink -> homeStarter.create(HomeParams(HomeTab.MY_CARD))
            // The deferred link opens HomeRoute aimed at the notifications.
            DeepLinkAction.DeferredDeeplink ->
                ButtonItem.create(id = "HomeRoute") { HomeRouteFragment.create(HomeRouteInitParams(DeeplinkTarget.NotificationsTarget)) }
            // The More link opens the useful section's screen, not the More tab.
            DeepLinkAction.MoreScreenDeeplink -> usefulStarter().createScreen()
            // The medicines tab screen from a new starter.
            DeepLinkAction.MedicinesDeeplink -> medicinesStarter().createScreen()
            is DeepLinkAction.PillsDeeplink -> pillsScreens.pillsCourseDetails(DeeplinkTarget.CourseTarget(action.deeplink).courseId)
            is DeepLinkAction.SupportDeeplink -> supportChats.createScreen(ChatInitParams(ChatType.SUPPORT))
            // The paywall's tariffs.
            DeepLinkAction.PaywallDeeplink -> paywall.openTariffs()
            is DeepLinkAction.DoctorChatDeeplink -> getDoctorChatStarter().start(
                ChatInitParams(chatType = ChatType.TELEMED, consultationId = DeeplinkTarget.ConsultationTarget(action.deeplink).consultationId)
            )
            is DeepLinkAction.ChatDeeplink -> getFeedDetailsStarter().openTelemed(
                TelemedDetailsInitParams(DeeplinkTarget.ConsultationTarget(action.deeplink).consultationId, null)
            )
            is DeepLinkAction.SearchDeeplink -> trackerScreens.getScreen(DeeplinkTarget.TypeTarget(action.deeplink).type.orEmpty())
            is DeepLinkAction.MoodTrackerDeeplink -> moodTracker.createScreen(DeeplinkTarget.SourceTarget(action.deeplink).internalSource)
            // The doctor call with default init params, from the shared starter.
            DeepLinkAction.DoctorCallDeeplink -> doctorCallStarter.start(DoctorCallInfoInitParams())
            DeepLinkAction.AmbulanceDeeplink -> ambulanceStarter.start()
            // The NPS feedback web page at a fixed path, through a new TelemedScreens.
            DeepLinkAction.ShareDeeplink -> feedbackStarter().npsFeedbackScreen("/webview/feedback/NPS")
            is DeepLinkAction.FeedCardDeeplink ->
                exchangeFactory().newCall(doctorChoice(DeeplinkTarget.SpecializationTarget(action.deeplink).specializationCode))
            is DeepLinkAction.PopularQuestionsDeeplink ->
                getPopularQuestionsStarter().openPopularQuestion(PopularQuestionId(DeeplinkTarget.QuestionTarget(action.deeplink).id))
                    ?: usefulStarter().createScreen()
            // The subscription choice; choosing goes on through subscriptionSelectionListener to
            // the specialities, unlike the feed card link's doctorChoice, which sends a paid
            // choice to SubscriptionPresenter with the speciality code.
            DeepLinkAction.AskOnConsultationDeeplink -> exchangeFactory().newCall(subscriptionSelectionListener)
            is DeepLinkAction.FeedCardSimpleDeeplink -> DeeplinkTarget.SpecialityTarget(action.deeplink).let {
                // The doctors of the link's speciality: its id and name with the flag false, and
                // the id repeated as specialityId.
                getTelemedScreensStarter().doctorsScreen(AppointmentRequest(speciality = DoctorSpeciality(it.specialityId, it.specialityName, false), specialityId = it.specialityId))
            }
            // The consultation feedback page at a fixed path.
            DeepLinkAction.FeedbackDeeplink -> feedbackStarter().telemedFeedbackScreen("/webview/feedback/consultation")
            is DeepLinkAction.ConsultationsDeeplink -> homeStarter.create(HomeParams(HomeTab.MY_CARD, EmcInitParams(EmcTab.Consultations)))
            is DeepLinkAction.ComplaintsDeeplink ->
                getRequestFactory2().open(AssistingPresenter(DeeplinkTarget.AssistingTarget(action.deeplink).assistingId, ComplaintType.EMC))
            // The health tests' start screen from the shared health tests factory.
            DeepLinkAction.HealthTestsDeeplink -> healthTests.forTarget()
            is DeepLinkAction.DocumentDeeplink ->
                DocumentInfoScreen(DocumentInfoInitParams(DocumentPresentationModel(fileId = DeeplinkTarget.FileTarget(action.deeplink).fileId)))
            // The trial's description, whose sign-up button a guest has.
            DeepLinkAction.SubscriptionDeeplink -> trialStubStarter().createScreen(!authManager.isAuthorized())
        }
        // A link's doctor choice for the speciality [code] names: on a chosen subscription the app
        // guide's check (SubscriptionPresenter), which books it; with none, the specialities.
        private fun doctorChoice(code: String) = NavigatorHolder.Navigator { option, router ->
            if (option is SubscriptionOption.PaidSubscriptionOption) SubscriptionPresenter().also { it.selectedId = code }.navigateTo(option, router)
            else openSpecialists(option, router)
        }
        /**
         * A new VoipNotificationHandler and IncomingCallLauncher per call.
         */
        override fun getVoipNotificationHandler() = VoipNotificationHandler(IncomingCallLauncher(application, getNonFatalExceptionsLogger(), dispatchers))
        /**
         * A new GlobalScopeProvider per call.
         */
        override fun getGlobalScopeProvider() = GlobalScopeProvider()

        // DoctorCallDependencies: the home doctor call.
        override fun getSubscriptionInteractor(): SubscriptionSource = subscriptions
        /**
         * The doctor call repository from a new KoinServiceLocator per call.
         */
        override fun getDoctorCallRepository(): DoctorCallRepository = KoinServiceLocator().doctorCallRepository

        // GuaranteeDocumentsDependencies: the guarantee letters (the rest is shared with the documents').
        override fun getGuaranteeLetterRepository(): GuaranteeLetterKmpRepository =
            GuaranteeLetterRepositoryImpl(GuaranteeLetterApi(GlobalContext.get().get()), GuaranteeLetterMapper())

        // ComponentAccessor: the cards and orders (its own object, as its getters' names are taken here).
        private val cardsAndOrders = object : ComponentAccessor {
            // The getters' names here don't tell what they return; go by the return types.
            // getCodec builds a new CardAndOrdersRepositoryImpl on each call.
            override fun getItems(): List<*> = exceptionHandlers
            override fun getRenderer(): CardScreensStarter = cardScreensStarter()
            override fun getDispatcher(): ScreenRouter = navigation
            override fun getRequestFactory(): LaunchStarter = launchStarter
            override fun getCallFactory(): AnalyticsProvider = analyticsProvider
            override fun getTimer(): ResourcesProvider = resourcesProvider
            override fun getScheduler(): SystemMessageNotifier = getSystemMessageNotifier()
            override fun getLogger(): LocaleProvider = localeProvider
            override fun getCache(): HomeStarter = homeStarter
            override fun getExecutor(): FileStorage = fileStorage
            override fun getCodec(): CardAndOrdersRepository = CardAndOrdersRepositoryImpl(GlobalContext.get().get())
            override fun getSession(): ThankYouPageStarter = getThankYouPageStarter()
            override fun getClock(): WebScreenStarter = webScreens
        }

        // AppComponent: the app-wide accessors (an object of its own, as several of its getters'
        // names are taken here with other types); the return type says what each hands back.
        private val appWide = object : AppComponent {
            // As with cardsAndOrders, go by the return types; getClock and getSettings build new
            // objects through supportChat on each call.
            override fun getItems(): List<*> = exceptionHandlers
            override fun getContext(): Context = application
            // The qualified this reaches the component's retrofit field from inside the object.
            override fun getRetrofit(): retrofit2.Retrofit = this@ComponentImpl.retrofit
            override fun getNetworkClient(): FeedRepository = feed
            override fun getEventBus(): ChatRepository = openChats
            override fun getSecurity(): AccountRepository2 = accounts
            override fun getSessionManager(): SystemMessageNotifier = getSystemMessageNotifier()
            override fun getAuthManager(): ScreenRouter = navigation
            override fun getLogger(): FileStorage = fileStorage
            override fun getConfig(): HostManager = hostManager
            override fun getPreferences(): LaunchStarter = launchStarter
            override fun getResources(): DispatcherProvider = dispatchers
            override fun getRepository(): ResourcesProvider = resourcesProvider
            override fun getScheduler(): ChatApi2 = chatService
            override fun getAnalytics(): AnalyticsProvider = analyticsProvider
            override fun getClock(): Registry2 = supportChat.getConnectivityProvider()
            override fun getNotifications(): SystemMessageProvider = getSystemMessageProvider()
            override fun getSettings(): SupportTaskRepository = supportChat.getSupportTaskRepository()
            override fun getCache(): AuthInteractor = this@ComponentImpl.authManager
            override fun getDispatcher(): LocaleProvider = localeProvider
            override fun getCrashlytics(): FirebaseCrashlytics = FirebaseCrashlytics.getInstance()
            override fun getStorage(): ChatRepository2 = chats
        }

        // FeedDetailsDependencies: a doctor call's and a telemedicine consultation's details.
        private val feed by lazy { GlobalContext.get().get<FeedRepository>() }
        /**
         * The Koin feed repository, shared with doctorChat and appWide.
         */
        override fun getFeedRepository(): FeedRepository = feed
        /**
         * Read from Koin on every call: the ClientConfig turned into a CartService channel.
         */
        override fun getCartService(): CartService = GlobalContext.get().get<ClientConfig>().asChannel()
        /**
         * A new FragmentScreenFactory2 per call over the shared ActivityCallbacks.
         */
        override fun getDoctorChatStarter(): DoctorChatStarter = FragmentScreenFactory2(activityCallbacks)

        // AmbulanceDependencies: the ambulance call.
        override fun exchangeFactory() = ExchangeFactory { navigator ->
            ButtonItem.create(id = "SelectSubscription") { SelectSubscriptionFragment.newInstance(NavigatorHolder(navigator)) }
        }
        /**
         * A new AmbulanceSubscriptionHandler per call, passed through onAmbulanceSubscription so
         * it gets the ambulance starter before it is returned.
         */
        override fun ambulanceNavigator(): AmbulanceNavigator = AmbulanceSubscriptionHandler().also(::onAmbulanceSubscription)
        /**
         * The shared sign-in starter as AuthStarter; the ambulance screen opens sign-in with it.
         */
        override fun authStarter(): AuthStarter = signInStarter
        /**
         * The same SubscriptionService the doctor call and getSubscriptionSource return.
         */
        override fun subscriptionSource(): SubscriptionSource = subscriptions

        // DocumentsDependencies: the document editor and a document's page.
        override fun documentsRepository(): DocumentsRepository = documents
        /**
         * The shared file repository, as FileStorage.
         */
        override fun filesRepository(): FileStorage = fileStorage
        override fun items(): List<*> = exceptionHandlers
        override fun activityCallbacks(): ActivityCallbacks = activityCallbacks

        // UsefulDependencies: the useful section (popular questions and meditations).
        override fun getAppRepository(): AppRepository = ViewModelProviderHolder.provideViewModel(KoinServiceLocator())
        /**
         * A new popular questions navigator over the web screens per call; the popular questions
         * deep link falls back to the useful screen when its openPopularQuestion returns null.
         */
        override fun getPopularQuestionsStarter(): PopularQuestionsStarter = PopularQuestionsNavigator(webScreens)
        /**
         * A new MeditationStarter per call: a meditation's player screen, or the partner's screen,
         * each under a fixed id.
         */
        override fun getMeditationStarter() = object : MeditationStarter {
            override fun start(request: MeditationRequest) = ButtonItem.create(id = "Meditation") { PlayerScreen.create(request) }
            override fun startMeditations() = ButtonItem.create(id = "OpenMeditopia") { OpenMeditopiaFragment.create() }
        }

        // MeditationDependencies: the meditation player and the meditation partner's screen.
        private val audioController by lazy { AudioPlayerController(application, localeProvider) }
        override fun getAnalytics(): AnalyticsProvider = analyticsProvider
        override fun getAdControllers(): List<*> = exceptionHandlers
        /**
         * One AudioPlayerController, built on first read with the application and the locale
         * provider.
         */
        override fun getAudioController(): AudioController = audioController

        // Dependencies: the audio service.
        override fun getStore(): AppActivityStarter = getAppActivityStarter()
        /**
         * Dependencies' getConfig and getSettings return the snackbar notifier and the exceptions
         * logger, each new per call.
         */
        override fun getConfig(): SystemMessageNotifier = getSystemMessageNotifier()
        override fun getSettings(): NonFatalExceptionsLogger = getNonFatalExceptionsLogger()
    }
}
