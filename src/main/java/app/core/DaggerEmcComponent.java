/*
 * Wires the medical card screen. A Builder takes one EmcDependencies, and build() creates
 * EmcComponentImpl, whose constructor turns each dependency getter into a Provider lambda.
 * inject() sets five factories on EmcFragment: the hub's, which takes the fragment's params, and
 * one no-argument factory each for the consultations, complaints, documents and health tabs. A
 * factory calls its providers' get() only when it makes a view model. Each get() runs the getter
 * and Checks.requireNonNullFromComponent again, so the component holds only the providers.
 */
package app.core;

import java.util.List;

/**
 * The medical card's component, generated-style: the EMC fragment gets the factory of its hub view
 * model (for the fragment's params) and one factory per tab, all over the EmcDependencies'
 * providers.
 */
public final class DaggerEmcComponent {
    private DaggerEmcComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private EmcDependencies emcDependencies;

        private Builder() {
        }

        public Builder emcDependencies(EmcDependencies emcDependencies) {
            // The argument passes through Checks.requireNonNull before it is stored; the builder
            // returns itself for chaining.
            this.emcDependencies = (EmcDependencies) Checks.requireNonNull(emcDependencies);
            return this;
        }

        public EmcComponent build() {
            // The field is filled only by emcDependencies(), so that call must come before
            // build().
            Checks.checkBuilderRequirement(emcDependencies, EmcDependencies.class);
            return new EmcComponentImpl(emcDependencies);
        }
    }

    private static final class EmcComponentImpl implements EmcComponent {
        /**
         * Written once by initialize() and read by the factory lambdas; these fields cannot be
         * final because a separate method assigns them.
         */
        private Provider<UserScreensStarter> userScreensStarterProvider;
        private Provider<EmcStarter> emcStarterProvider;
        private Provider<DocumentsScreensStarter> documentsScreensStarterProvider;
        private Provider<RequestFactory> requestFactoryProvider;
        private Provider<FileStorage> fileStorageProvider;
        private Provider<NonFatalExceptionsLogger> nonFatalExceptionsLoggerProvider;
        private Provider<PerformanceTracker> performanceTrackerProvider;
        private Provider<AccountRepository2> accountRepository2Provider;
        private Provider<AnalyticsProvider> analyticsProvider;
        private Provider<ScreenRouter> screenRouterProvider;
        private Provider<LaunchStarter> launchStarterProvider;
        /**
         * A raw Provider<List>, because the list's element type is not known here; each factory
         * casts its result unchecked to List<ErrorHandler>.
         */
        private Provider<List> itemsProvider;
        private Provider<ClientGuestHandler> clientGuestHandlerProvider;
        private Provider<AuthInteractor> authInteractorProvider;
        private Provider<AuthFlowNextActionProvider> authFlowNextActionProvider;
        private Provider<FeedDetailsStarter> feedDetailsStarterProvider;
        private Provider<RequestFactory2> requestFactory2Provider;
        private Provider<KoinServiceLocator> serviceLocatorProvider;
        private Provider<SystemMessageNotifier> systemMessageNotifierProvider;
        private Provider<ResourcesProvider> resourcesProvider;
        private Provider<DocumentsRepository> documentsRepositoryProvider;
        private Provider<SuspendHandler> suspendHandlerProvider;
        private Provider<RequestFactory3> requestFactory3Provider;
        private Provider<MoodTrackerStarter> moodTrackerStarterProvider;

        private EmcComponentImpl(EmcDependencies emcDependencies) {
            // This runs before any factory method can be reached, and the lambdas those methods
            // return dereference the provider fields.
            initialize(emcDependencies);
        }

        /** Every provider reads the dependencies again on each get. */
        private void initialize(final EmcDependencies d) {
            // Each lambda captures d rather than a value, so a getter that returns null is caught
            // at get() time, not here.
            this.userScreensStarterProvider = () -> Checks.requireNonNullFromComponent(d.getUserScreensStarter());
            this.emcStarterProvider = () -> Checks.requireNonNullFromComponent(d.getEmcStarter());
            this.documentsScreensStarterProvider = () -> Checks.requireNonNullFromComponent(d.getDocumentsScreensStarter());
            this.requestFactoryProvider = () -> Checks.requireNonNullFromComponent(d.getRequestFactory());
            this.fileStorageProvider = () -> Checks.requireNonNullFromComponent(d.getFileStorage());
            this.nonFatalExceptionsLoggerProvider = () -> Checks.requireNonNullFromComponent(d.getNonFatalExceptionsLogger());
            this.performanceTrackerProvider = () -> Checks.requireNonNullFromComponent(d.getPerformanceTracker());
            this.accountRepository2Provider = () -> Checks.requireNonNullFromComponent(d.getAccountRepository2());
            this.analyticsProvider = () -> Checks.requireNonNullFromComponent(d.getAnalyticsProvider());
            this.screenRouterProvider = () -> Checks.requireNonNullFromComponent(d.getScreenRouter());
            this.launchStarterProvider = () -> Checks.requireNonNullFromComponent(d.getLaunchStarter());
            this.itemsProvider = () -> Checks.requireNonNullFromComponent(d.getItems());
            this.clientGuestHandlerProvider = () -> Checks.requireNonNullFromComponent(d.getClientGuestHandler());
            this.authInteractorProvider = () -> Checks.requireNonNullFromComponent(d.getAuthInteractor());
            this.authFlowNextActionProvider = () -> Checks.requireNonNullFromComponent(d.getAuthFlowNextActionProvider());
            this.feedDetailsStarterProvider = () -> Checks.requireNonNullFromComponent(d.getFeedDetailsStarter());
            this.requestFactory2Provider = () -> Checks.requireNonNullFromComponent(d.getRequestFactory2());
            this.serviceLocatorProvider = () -> Checks.requireNonNullFromComponent(d.getServiceLocator());
            this.systemMessageNotifierProvider = () -> Checks.requireNonNullFromComponent(d.getSystemMessageNotifier());
            this.resourcesProvider = () -> Checks.requireNonNullFromComponent(d.getResourcesProvider());
            this.documentsRepositoryProvider = () -> Checks.requireNonNullFromComponent(d.getDocumentsRepository());
            this.suspendHandlerProvider = () -> Checks.requireNonNullFromComponent(d.getSuspendHandler());
            this.requestFactory3Provider = () -> Checks.requireNonNullFromComponent(d.getRequestFactory3());
            this.moodTrackerStarterProvider = () -> Checks.requireNonNullFromComponent(d.getMoodTrackerStarter());
        }

        /** The hub's assisted factory: each call builds a new view model for the given params. */
        private EmcHubViewModel.Factory emcHubViewModelFactory() {
            // The params lambda is wrapped in RepositoryFactory, and that wrapper is what is
            // returned as the EmcHubViewModel.Factory. params is the ninth of the thirteen
            // constructor arguments.
            return new RepositoryFactory(params -> new EmcHubViewModel(
                    userScreensStarterProvider.get(),
                    emcStarterProvider.get(),
                    documentsScreensStarterProvider.get(),
                    requestFactoryProvider.get(),
                    fileStorageProvider.get(),
                    nonFatalExceptionsLoggerProvider.get(),
                    performanceTrackerProvider.get(),
                    accountRepository2Provider.get(),
                    params,
                    analyticsProvider.get(),
                    screenRouterProvider.get(),
                    launchStarterProvider.get(),
                    (List<ErrorHandler>) itemsProvider.get()));
        }

        private ConsultationsViewModel.Factory consultationsViewModelFactory() {
            // A new PagedDataSource (with a new ConsultationsFilterFormatter) and a new
            // ConsultationEventMapper (with a new CallTypeMapper) are built for every view model;
            // the other arguments come from providers.
            return () -> new ConsultationsViewModel(
                    analyticsProvider.get(),
                    screenRouterProvider.get(),
                    launchStarterProvider.get(),
                    (List<ErrorHandler>) itemsProvider.get(),
                    clientGuestHandlerProvider.get(),
                    authInteractorProvider.get(),
                    requestFactoryProvider.get(),
                    authFlowNextActionProvider.get(),
                    new PagedDataSource(serviceLocatorProvider.get(), new ConsultationsFilterFormatter()),
                    new ConsultationEventMapper(resourcesProvider.get(), new CallTypeMapper()),
                    feedDetailsStarterProvider.get(),
                    requestFactory2Provider.get());
        }

        /** The complaints tab. */
        private AuthViewModel.ViewModelFactory complaintsViewModelFactory() {
            // Uses the same auth, request factory and guest handler providers as the consultations
            // tab, but adds a new ComponentsProvider in sixth place.
            return () -> new AuthViewModel(
                    authInteractorProvider.get(),
                    requestFactoryProvider.get(),
                    authFlowNextActionProvider.get(),
                    clientGuestHandlerProvider.get(),
                    requestFactory2Provider.get(),
                    // The complaints load through the Koin-bound ComplaintsSource; ComponentsProvider
                    // asks Koin on each call, so a new one reaches the same single.
                    new ComponentsProvider(),
                    analyticsProvider.get(),
                    screenRouterProvider.get(),
                    launchStarterProvider.get(),
                    (List<ErrorHandler>) itemsProvider.get());
        }

        private DocumentsListViewModel.DocumentsListViewModelFactory documentsViewModelFactory() {
            // DocumentUiModelMapper is built per view model over the file storage the provider
            // returns at that moment.
            return () -> new DocumentsListViewModel(
                    new DocumentUiModelMapper(fileStorageProvider.get()),
                    documentsScreensStarterProvider.get(),
                    systemMessageNotifierProvider.get(),
                    resourcesProvider.get(),
                    clientGuestHandlerProvider.get(),
                    authInteractorProvider.get(),
                    requestFactoryProvider.get(),
                    authFlowNextActionProvider.get(),
                    nonFatalExceptionsLoggerProvider.get(),
                    documentsRepositoryProvider.get(),
                    analyticsProvider.get(),
                    screenRouterProvider.get(),
                    launchStarterProvider.get(),
                    (List<ErrorHandler>) itemsProvider.get());
        }

        /** The health tab. */
        private HealthSummaryPresenter.Factory healthViewModelFactory() {
            // suspendHandler, requestFactory3 and moodTrackerStarter providers are read only by
            // this factory in this component.
            return () -> new HealthSummaryPresenter(
                    resourcesProvider.get(),
                    suspendHandlerProvider.get(),
                    requestFactory3Provider.get(),
                    moodTrackerStarterProvider.get(),
                    accountRepository2Provider.get(),
                    analyticsProvider.get(),
                    screenRouterProvider.get(),
                    launchStarterProvider.get(),
                    (List<ErrorHandler>) itemsProvider.get());
        }

        @Override
        public void inject(EmcFragment fragment) {
            // Each inject makes five new factories, and the fragment decides when to call them.
            // The hub factory is the only one that takes an argument.
            fragment.viewModelFactory = emcHubViewModelFactory();
            fragment.consultationsViewModelFactory = consultationsViewModelFactory();
            fragment.complaintsViewModelFactory = complaintsViewModelFactory();
            fragment.documentsViewModelFactory = documentsViewModelFactory();
            fragment.healthViewModelFactory = healthViewModelFactory();
        }
    }
}
