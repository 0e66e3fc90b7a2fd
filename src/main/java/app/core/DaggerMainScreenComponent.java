/*
 * Wires the main tab, the shop's web view, a notifications target and onboarding from one
 * MainScreenDependencies. The constructor runs initialize, which fills forty-two provider fields:
 * forty-one lambdas over the dependencies and one that builds a MainScreenFactory. Each inject
 * call creates new factories. The view model factories defer their gets until a view model is
 * built, while the web view's analytics bridge and the notifications target's locale are read at
 * inject. Several providers are narrowed by casts at their point of use, so the dependencies must
 * return those subtypes.
 */
package app.core;

import java.util.List;

/**
 * The main screen's component, generated-style: the main tab gets the factories of its view model
 * and of the subscription picker's, the shop's web view the factory of its view model and the
 * page's analytics bridge, all over the MainScreenDependencies' providers.
 */
public final class DaggerMainScreenComponent {
    private DaggerMainScreenComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private MainScreenDependencies mainScreenDependencies;

        private Builder() {
        }

        public Builder mainScreenDependencies(MainScreenDependencies mainScreenDependencies) {
            this.mainScreenDependencies = (MainScreenDependencies) Checks.requireNonNull(mainScreenDependencies);
            return this;
        }

        public MainScreenComponent build() {
            Checks.checkBuilderRequirement(mainScreenDependencies, MainScreenDependencies.class);
            return new MainScreenComponentImpl(mainScreenDependencies);
        }
    }

    private static final class MainScreenComponentImpl implements MainScreenComponent {
        /**
         * Fields stay null until initialize runs from the constructor; every factory and inject
         * method below relies on that having happened.
         */
        private Provider<RemoteConfigReader> remoteConfigReaderProvider;
        private Provider<TherapyInteractor> therapyInteractorProvider;
        private Provider<AuthInteractor> authInteractorProvider;
        private Provider<ResourcesProvider> resourcesProvider;
        /**
         * Its value is cast to DynamicLinkHandler when a main view model is built, so
         * getStateListener must return one or that build fails.
         */
        private Provider<StateListener> stateListenerProvider;
        private Provider<SupportChatUnreadProvider> supportChatUnreadProvider;
        private Provider<SupportChatUnreadObserver> supportChatUnreadObserverProvider;
        private Provider<FeedDetailsStarter> feedDetailsStarterProvider;
        private Provider<AssistingStarter> assistingStarterProvider;
        private Provider<PillsStarter> pillsStarterProvider;
        private Provider<AmbulanceStarter> ambulanceStarterProvider;
        private Provider<SystemMessageNotifier> systemMessageNotifierProvider;
        private Provider<SupportChatStarter> supportChatStarterProvider;
        /**
         * Typed ChatRepository2 but filled from getChatRepository.
         */
        private Provider<ChatRepository2> chatRepositoryProvider;
        private Provider<RequestFactory> requestFactoryProvider;
        private Provider<AuthFlowNextActionProvider> authFlowNextActionProvider;
        private Provider<TrackerRepository> trackerRepositoryProvider;
        private Provider<ClientGuestHandler> clientGuestHandlerProvider;
        /**
         * Cast to SubscriptionsRepository for the main view model, so getSuspendingSource must
         * return that subtype.
         */
        private Provider<SuspendingSource> suspendingSourceProvider;
        private Provider<TelemedScreensStarter> telemedScreensStarterProvider;
        private Provider<DoctorCallStarter> doctorCallStarterProvider;
        private Provider<WebScreenStarter> webScreenStarterProvider;
        private Provider<NonFatalExceptionsLogger> nonFatalExceptionsLoggerProvider;
        private Provider<DataDomainRepository> dataDomainRepositoryProvider;
        private Provider<HostManager> hostManagerProvider;
        private Provider<PushMessagesEventsRepository> pushMessagesEventsRepositoryProvider;
        private Provider<FcmTokenStore> fcmTokenStoreProvider;
        private Provider<ScreenStarter> screenStarterProvider;
        private Provider<RequestFactory3> requestFactory3Provider;
        private Provider<SuspendHandler> suspendHandlerProvider;
        private Provider<MainScreenPreferences> mainScreenPreferencesProvider;
        private Provider<NotificationsRepository> notificationsRepositoryProvider;
        /**
         * Used only by the web view factory, which wraps each value in a new
         * HomePreferencesSource.
         */
        private Provider<PreferenceSource> preferenceSourceProvider;
        private Provider<PushTokenRepository> pushTokenRepositoryProvider;
        private Provider<AnalyticsProvider> analyticsProvider;
        private Provider<ScreenRouter> screenRouterProvider;
        private Provider<LaunchStarter> launchStarterProvider;
        /**
         * Raw List, cast to List<ErrorHandler> by each view model factory and passed as a provider
         * to ProviderSet; the cast is unchecked, so a wrong element type surfaces only when an
         * element is read.
         */
        private Provider<List> itemsProvider;
        private Provider<SubscriptionSource> subscriptionSourceProvider;
        private Provider<AppGuidePreferencesSource> appGuidePreferencesSourceProvider;
        private Provider<LocaleProvider> localeProvider;
        /**
         * Every get builds a new MainScreenFactory, so no two main view models share one.
         */
        private Provider<MainScreenStarter> mainScreenStarterProvider;

        private MainScreenComponentImpl(MainScreenDependencies mainScreenDependencies) {
            initialize(mainScreenDependencies);
        }

        /** Every provider reads the dependencies again on each get. */
        private void initialize(final MainScreenDependencies d) {
            this.remoteConfigReaderProvider = () -> Checks.requireNonNullFromComponent(d.getRemoteConfigReader());
            this.therapyInteractorProvider = () -> Checks.requireNonNullFromComponent(d.getTherapyInteractor());
            this.authInteractorProvider = () -> Checks.requireNonNullFromComponent(d.getAuthInteractor());
            this.resourcesProvider = () -> Checks.requireNonNullFromComponent(d.getResourcesProvider());
            this.stateListenerProvider = () -> Checks.requireNonNullFromComponent(d.getStateListener());
            this.supportChatUnreadProvider = () -> Checks.requireNonNullFromComponent(d.getSupportChatUnreadProvider());
            this.supportChatUnreadObserverProvider = () -> Checks.requireNonNullFromComponent(d.getSupportChatUnreadObserver());
            this.feedDetailsStarterProvider = () -> Checks.requireNonNullFromComponent(d.getFeedDetailsStarter());
            this.assistingStarterProvider = () -> Checks.requireNonNullFromComponent(d.getAssistingStarter());
            this.pillsStarterProvider = () -> Checks.requireNonNullFromComponent(d.getPillsStarter());
            this.ambulanceStarterProvider = () -> Checks.requireNonNullFromComponent(d.getAmbulanceStarter());
            this.systemMessageNotifierProvider = () -> Checks.requireNonNullFromComponent(d.getSystemMessageNotifier());
            this.supportChatStarterProvider = () -> Checks.requireNonNullFromComponent(d.getSupportChatStarter());
            this.chatRepositoryProvider = () -> Checks.requireNonNullFromComponent(d.getChatRepository());
            this.requestFactoryProvider = () -> Checks.requireNonNullFromComponent(d.getRequestFactory());
            this.authFlowNextActionProvider = () -> Checks.requireNonNullFromComponent(d.getAuthFlowNextActionProvider());
            this.trackerRepositoryProvider = () -> Checks.requireNonNullFromComponent(d.getTrackerRepository());
            this.clientGuestHandlerProvider = () -> Checks.requireNonNullFromComponent(d.getClientGuestHandler());
            this.suspendingSourceProvider = () -> Checks.requireNonNullFromComponent(d.getSuspendingSource());
            this.telemedScreensStarterProvider = () -> Checks.requireNonNullFromComponent(d.getTelemedScreensStarter());
            this.doctorCallStarterProvider = () -> Checks.requireNonNullFromComponent(d.getDoctorCallStarter());
            this.webScreenStarterProvider = () -> Checks.requireNonNullFromComponent(d.getWebScreenStarter());
            this.nonFatalExceptionsLoggerProvider = () -> Checks.requireNonNullFromComponent(d.getNonFatalExceptionsLogger());
            this.dataDomainRepositoryProvider = () -> Checks.requireNonNullFromComponent(d.getDataDomainRepository());
            this.hostManagerProvider = () -> Checks.requireNonNullFromComponent(d.getHostManager());
            this.pushMessagesEventsRepositoryProvider = () -> Checks.requireNonNullFromComponent(d.getPushMessagesEventsRepository());
            this.fcmTokenStoreProvider = () -> Checks.requireNonNullFromComponent(d.getFcmTokenStore());
            this.screenStarterProvider = () -> Checks.requireNonNullFromComponent(d.getScreenStarter());
            this.requestFactory3Provider = () -> Checks.requireNonNullFromComponent(d.getRequestFactory3());
            this.suspendHandlerProvider = () -> Checks.requireNonNullFromComponent(d.getSuspendHandler());
            this.mainScreenPreferencesProvider = () -> Checks.requireNonNullFromComponent(d.getMainScreenPreferences());
            this.notificationsRepositoryProvider = () -> Checks.requireNonNullFromComponent(d.getNotificationsRepository());
            this.preferenceSourceProvider = () -> Checks.requireNonNullFromComponent(d.getPreferenceSource());
            this.pushTokenRepositoryProvider = () -> Checks.requireNonNullFromComponent(d.getPushTokenRepository());
            this.analyticsProvider = () -> Checks.requireNonNullFromComponent(d.getAnalyticsProvider());
            this.screenRouterProvider = () -> Checks.requireNonNullFromComponent(d.getScreenRouter());
            this.launchStarterProvider = () -> Checks.requireNonNullFromComponent(d.getLaunchStarter());
            this.itemsProvider = () -> Checks.requireNonNullFromComponent(d.getItems());
            this.subscriptionSourceProvider = () -> Checks.requireNonNullFromComponent(d.getSubscriptionSource());
            this.appGuidePreferencesSourceProvider = () -> Checks.requireNonNullFromComponent(d.getAppGuidePreferencesSource());
            this.localeProvider = () -> Checks.requireNonNullFromComponent(d.getLocaleProvider());
            // The main tab's own starter: the module builds it, the app doesn't serve it.
            this.mainScreenStarterProvider = MainScreenFactory::new;
        }

        /** The feed's events as cards; built anew for each view model. */
        private MainEventsMapper mainEventsMapper() {
            // Called inside the main view model's lambda, so each view model gets a fresh mapper
            // whose eight gets run at that view model's creation.
            return new MainEventsMapper(
                    resourcesProvider.get(),
                    screenRouterProvider.get(),
                    feedDetailsStarterProvider.get(),
                    analyticsProvider.get(),
                    assistingStarterProvider.get(),
                    remoteConfigReaderProvider.get(),
                    pillsStarterProvider.get(),
                    authInteractorProvider.get());
        }

        /** Each call builds a new main view model. */
        private MainViewModel.Factory2 mainViewModelFactory() {
            // MainViewModelFactory wraps a no-argument lambda; the gets, the mapper and both casts
            // happen each time that lambda runs, not when the factory is made. Arguments are
            // positional and must stay in step with MainViewModel's constructor, and a wrong
            // subtype from the dependencies fails only at that build.
            return new MainViewModelFactory(() -> new MainViewModel(
                    remoteConfigReaderProvider.get(),
                    therapyInteractorProvider.get(),
                    authInteractorProvider.get(),
                    resourcesProvider.get(),
                    (DynamicLinkHandler) stateListenerProvider.get(),
                    supportChatUnreadProvider.get(),
                    supportChatUnreadObserverProvider.get(),
                    mainEventsMapper(),
                    systemMessageNotifierProvider.get(),
                    supportChatStarterProvider.get(),
                    chatRepositoryProvider.get(),
                    requestFactoryProvider.get(),
                    ambulanceStarterProvider.get(),
                    authFlowNextActionProvider.get(),
                    mainScreenStarterProvider.get(),
                    trackerRepositoryProvider.get(),
                    clientGuestHandlerProvider.get(),
                    (SubscriptionsRepository) suspendingSourceProvider.get(),
                    telemedScreensStarterProvider.get(),
                    doctorCallStarterProvider.get(),
                    webScreenStarterProvider.get(),
                    nonFatalExceptionsLoggerProvider.get(),
                    dataDomainRepositoryProvider.get(),
                    hostManagerProvider.get(),
                    pushMessagesEventsRepositoryProvider.get(),
                    screenStarterProvider.get(),
                    requestFactory3Provider.get(),
                    suspendHandlerProvider.get(),
                    mainScreenPreferencesProvider.get(),
                    notificationsRepositoryProvider.get(),
                    fcmTokenStoreProvider.get(),
                    pushTokenRepositoryProvider.get(),
                    analyticsProvider.get(),
                    screenRouterProvider.get(),
                    launchStarterProvider.get(),
                    (List<ErrorHandler>) itemsProvider.get()));
        }

        /** Each call builds a new view model of the subscription picker through ProviderSet. */
        private SubscriptionViewModel.Factory2 subscriptionViewModelFactory() {
            // One ProviderSet per call, holding the seven providers themselves rather than their
            // values; the method reference binds that set, so every factory call runs its get. The
            // order must match ProviderSet.create's parameters.
            return ProviderSet.create(subscriptionSourceProvider, clientGuestHandlerProvider,
                    appGuidePreferencesSourceProvider, analyticsProvider, screenRouterProvider,
                    launchStarterProvider, itemsProvider)::get;
        }

        /** The assisted factory: each call builds a new shop view model for the given page. */
        private WebViewViewModel.Factory2 webViewViewModelFactory() {
            // initParams goes third; a new ComponentsProvider and a new HomePreferencesSource over
            // the preference source are built per view model, so pages share neither.
            return initParams -> new WebViewViewModel(
                    new ComponentsProvider(),
                    hostManagerProvider.get(),
                    initParams,
                    authInteractorProvider.get(),
                    new HomePreferencesSource(preferenceSourceProvider.get()),
                    localeProvider.get(),
                    resourcesProvider.get(),
                    analyticsProvider.get(),
                    screenRouterProvider.get(),
                    launchStarterProvider.get(),
                    (List<ErrorHandler>) itemsProvider.get());
        }

        @Override
        public void inject(MainScreenFragment fragment) {
            // Each inject makes fresh factories; both draw on this component's providers and so
            // read the same dependencies.
            fragment.viewModelFactory = mainViewModelFactory();
            fragment.selectSubscriptionViewModelFactory = subscriptionViewModelFactory();
        }

        @Override
        public void inject(ShopWebViewFragment target) {
            target.viewModelFactory = webViewViewModelFactory();
            // Unlike the factory, the bridge takes the analytics value now, once per inject.
            target.analyticsJavaScript = new AnalyticsBridge(analyticsProvider.get());
        }

        /** Each call builds a new notifications view model. */
        private NotificationsViewModel.Factory notificationsViewModelFactory() {
            // A new ZonedModelMapper per view model; the gets run when the factory is invoked, not
            // when it is made.
            return () -> new NotificationsViewModel(
                    notificationsRepositoryProvider.get(),
                    new ZonedModelMapper(),
                    systemMessageNotifierProvider.get(),
                    resourcesProvider.get(),
                    screenStarterProvider.get(),
                    analyticsProvider.get(),
                    screenRouterProvider.get(),
                    launchStarterProvider.get(),
                    (List<ErrorHandler>) itemsProvider.get());
        }

        @Override
        public void inject(FieldTarget target) {
            // The locale is read now, at inject, while the notifications factory passed next
            // defers its gets until it is called.
            FieldSetters.setFirst(target, localeProvider.get());
            FieldSetters.setSecond(target, notificationsViewModelFactory());
        }

        /** The onboarding screen injects nothing. */
        @Override
        public void inject(OnboardingFragment target) {
        }
    }
}
