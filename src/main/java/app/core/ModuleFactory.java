/*
 * Wires the screens declared by TelemedAppointmentComponent from one
 * TelemedAppointmentDependencies object. ModuleBuilder stores that object, and build creates a
 * ModuleImpl whose constructor runs three initialisation stages in sequence. Each stage creates
 * providers that read one dependency each, combines them into holders and factories, and wraps
 * those into providers of view-model factories. The eight inject overrides then assign a factory
 * into each screen's field; two of them also copy the locale provider straight from the
 * dependencies. Later stages read fields set by earlier ones, so both the stage order and the
 * assignment order inside each stage must be kept.
 */
package app.core;

import android.content.Context;

import java.util.List;

public abstract class ModuleFactory {
    /**
     * Returns a new, empty builder on each call.
     */
    public static ModuleBuilder builder() {
        return new ModuleBuilder();
    }

    /**
     * Holds one dependencies object until build; setComponent must be called before build.
     */
    public static final class ModuleBuilder {
        /**
         * Null until setComponent; build passes it to Checks.requireBuilder.
         */
        public TelemedAppointmentDependencies component;

        public ModuleBuilder() {}

        /**
         * Each call constructs a separate ModuleImpl, running all three stages again over the same
         * dependencies.
         */
        public TelemedAppointmentComponent build() {
            Checks.requireBuilder(component, TelemedAppointmentDependencies.class);
            return new ModuleImpl(component);
        }

        public ModuleBuilder setComponent(TelemedAppointmentDependencies component) {
            // The result of Checks.checkNotNull is cast back to TelemedAppointmentDependencies
            // before it is stored; a later call replaces the earlier value.
            this.component = (TelemedAppointmentDependencies) Checks.checkNotNull(component);
            return this;
        }
    }

    /**
     * Every Provider and holder field is assigned by one of the three constructor stages; the
     * inject methods read only the wrapping providers and the dependencies object.
     */
    public static final class ModuleImpl implements TelemedAppointmentComponent {
        /**
         * Kept after construction because injection into TelemedDoctorsFragment and
         * DoctorFragments calls localeProvider() on it directly.
         */
        public final TelemedAppointmentDependencies component;

        public final ModuleImpl self = this;

        public Provider doctorsRepositoryProvider;
        public Provider sessionHandlerProvider;
        public Provider systemMessageNotifierProvider;
        public Provider systemMessageProvider;
        public Provider resourcesProvider;
        public Provider remoteConfigReader;
        public Provider analyticsProvider;
        public Provider launchStarter;
        public Provider routerProvider;
        public Provider itemsProvider;
        /**
         * Each holder field is followed by the Provider that wraps it; only the wrapping Provider
         * is read at injection time.
         */
        public DoctorListHolder doctorListHolder;
        public Provider doctorListProvider;
        public Provider tokenSourceProvider;
        public Provider suspendRepositoryProvider;
        public Provider accountRepositoryProvider;
        public Provider localeProvider;
        public Provider configProvider;
        public Provider userScreensProvider;
        public Provider telemedScreensProvider;
        /**
         * Holds the DoctorDateTimeViewModelFactory built in the first stage; accountProvider wraps
         * it for DoctorFragments.
         */
        public DoctorDateTimeViewModelFactory accountHolder;
        public Provider accountProvider;
        public Provider serviceLocatorProvider;
        public NotificationsHolder notificationsHolder;
        public Provider notificationsProvider;
        public Provider localeDependencyProvider;
        public Provider wrappedLocaleDependencyProvider;
        public TelemedSessionHolder telemedSessionHolder;
        public Provider telemedSessionProvider;
        public Provider subscriptionsProvider;
        public Provider sessionProvider;
        public Provider telemedStateProvider;
        public DoctorsHolder doctorsHolder;
        public Provider doctorsProvider;
        public Provider offerRepositoryProvider;
        public Provider feedRepositoryProvider;
        public Provider paywallStarterProvider;
        public Provider homeStarterProvider;
        public Provider doctorChatStarterProvider;
        public Provider feedDetailsProvider;
        public Provider createAppointmentProvider;
        public Provider contextProvider;
        public Provider chatProvider;
        public Provider therapyInteractorProvider;
        public Provider chatApiProvider;
        public Provider agreementsInteractorProvider;
        public ConfirmationHolder confirmationHolder;
        public Provider confirmationProvider;
        public Provider supportChatStarterProvider;
        public NotAvailableHolder notAvailableHolder;
        public Provider notAvailableProvider;
        public Provider feedbackStarterProvider;
        public TelemedCheckPushHolder telemedCheckPushHolder;
        public Provider telemedCheckPushProvider;
        /**
         * Holds a BundleFactory whose get, through consultationSuccessProvider, supplies the
         * factory injected into TelemedCreateConsultationSuccessFragment.
         */
        public BundleFactory consultationSuccessHolder;
        public Provider consultationSuccessProvider;
        public Provider supportTaskProvider;
        public Provider offerScreenStarterProvider;
        public TelemedSpecialistsModelFactory specialistsHolder;
        public Provider specialistsProvider;
        public SessionManagerFactory sessionManagerFactory;
        public Provider sessionManagerFactoryProvider;

        /**
         * The stages must run in this order. The second reads localeDependencyProvider from the
         * first, and the third reads chatProvider, homeStarterProvider and feedRepositoryProvider
         * from the second.
         */
        public ModuleImpl(TelemedAppointmentDependencies component) {
            this.component = component;

            initFirstStage(component);
            initSecondStage(component);
            initThirdStage(component);
        }

        /**
         * CheckPushFragment gets its factory from telemedCheckPushProvider.
         */
        @Override
        public void injectChat(CheckPushFragment fragment) {
            injectFragment(fragment);
        }

        /**
         * RulesFragments gets the SessionManagerFactory from sessionManagerFactoryProvider.
         */
        @Override
        public void injectReminders(RulesFragments activity) {
            injectActivity(activity);
        }

        /**
         * SpecialistsFragment gets its factory from specialistsProvider.
         */
        @Override
        public void injectPrescriptions(SpecialistsFragment fragment) {
            injectFragment(fragment);
        }

        /**
         * TelemedDoctorsFragment gets the factory from doctorsProvider plus the locale provider.
         */
        @Override
        public void injectDoctorProfile(TelemedDoctorsFragment fragment) {
            injectFragment(fragment);
        }

        /**
         * DoctorFragments gets four view-model factories and the locale provider through
         * FieldSetters2.
         */
        @Override
        public void injectFeedback(DoctorFragments item) {
            injectItem(item);
        }

        /**
         * NotAvailableDoctorsFragment gets its factory from notAvailableProvider.
         */
        @Override
        public void injectVideoCall(NotAvailableDoctorsFragment fragment) {
            injectFragment(fragment);
        }

        /**
         * TelemedConfirmationFragment gets its factory from confirmationProvider.
         */
        @Override
        public void injectWaitingRoom(TelemedConfirmationFragment fragment) {
            injectFragment(fragment);
        }

        /**
         * TelemedCreateConsultationSuccessFragment gets its factory from
         * consultationSuccessProvider.
         */
        @Override
        public void injectSummary(TelemedCreateConsultationSuccessFragment adapter) {
            injectView(adapter);
        }

        public final void initFirstStage(TelemedAppointmentDependencies component) {
            // The ten leaf providers come first, because every holder in this stage takes some of
            // them; a field read before its assignment would pass null.
            doctorsRepositoryProvider = new DoctorsRepositoryProviderImpl(component);
            sessionHandlerProvider = new SessionHandlerProviderImpl(component);
            systemMessageNotifierProvider = new SystemMessageNotifierProviderImpl(component);
            systemMessageProvider = new SystemMessageProviderImpl(component);
            resourcesProvider = new ResourcesProviderProvider(component);
            remoteConfigReader = new RemoteConfigReaderProvider(component);
            analyticsProvider = new AnalyticsProviderProvider(component);
            launchStarter = new LaunchStarterProvider(component);
            routerProvider = new RouterProviderImpl(component);
            itemsProvider = new ItemsProviderImpl(component);

            // Takes eleven arguments; DoctorMapperFactory.getInstance() is the only one that is
            // not a provider of this class.
            doctorListHolder = DoctorListHolder.create(
                    doctorsRepositoryProvider,
                    sessionHandlerProvider,
                    DoctorMapperFactory.getInstance(),
                    systemMessageNotifierProvider,
                    systemMessageProvider,
                    resourcesProvider,
                    remoteConfigReader,
                    analyticsProvider,
                    launchStarter,
                    routerProvider,
                    itemsProvider
            );

            // ProviderWrapper.of turns the holder into the doctorListProvider that injectItem
            // reads.
            doctorListProvider = ProviderWrapper.of(doctorListHolder);

            // These four providers must exist before configProvider and accountHolder, which take
            // them.
            tokenSourceProvider = new TokenSourceProviderImpl(component);

            suspendRepositoryProvider = new SuspendRepositoryProviderImpl(component);

            accountRepositoryProvider = new AccountRepositoryProviderImpl(component);

            localeProvider = new LocaleProviderImpl(component);

            // Built from resources and locale; among the wiring here, only accountHolder takes it.
            configProvider = ConfigProviderFactory.create(
                    resourcesProvider,
                    localeProvider
            );

            // userScreensProvider and telemedScreensProvider are assigned here because
            // accountHolder, created next, takes both.
            userScreensProvider = new UserScreensProviderImpl(component);

            telemedScreensProvider = new TelemedScreensProviderImpl(component);

            // Takes thirteen providers. configProvider is the only derived one; the rest read the
            // dependencies directly.
            accountHolder = DoctorDateTimeViewModelFactory.create(
                    tokenSourceProvider,
                    suspendRepositoryProvider,
                    accountRepositoryProvider,
                    configProvider,
                    userScreensProvider,
                    telemedScreensProvider,
                    systemMessageNotifierProvider,
                    resourcesProvider,
                    localeProvider,
                    analyticsProvider,
                    launchStarter,
                    routerProvider,
                    itemsProvider
            );

            // Like specialistsHolder later, this holder is wrapped by its own
            // createFactoryProvider rather than by ProviderWrapper.of.
            accountProvider = DoctorDateTimeViewModelFactoryImpl.createFactoryProvider(accountHolder);

            // Created in this stage, but among the wiring here only confirmationHolder takes it,
            // in the second stage.
            serviceLocatorProvider = new ServiceLocatorProviderImpl(component);

            // Takes a new NotificationsIdProvider.create() alongside the repository and the four
            // providers that every holder shares.
            notificationsHolder = NotificationsHolder.create(
                    doctorsRepositoryProvider,
                    NotificationsIdProvider.create(),
                    analyticsProvider,
                    launchStarter,
                    routerProvider,
                    itemsProvider
            );

            notificationsProvider = ProviderWrapper.of(notificationsHolder);

            // Last step of the stage, because initSecondStage wraps it in its first statement.
            localeDependencyProvider = LocaleDependencyFactory.create(localeProvider);
        }

        public final void initSecondStage(TelemedAppointmentDependencies component) {
            // Reads localeDependencyProvider from the first stage; running this stage first would
            // pass null.
            wrappedLocaleDependencyProvider = LocaleDependencyWrapperFactory.create(localeDependencyProvider);

            // TelemedSessionDefaultsFactory.getInstance() is the only argument not held in a
            // field; injectItem casts the wrapped result to DoctorDetailsViewModel.Factory.
            telemedSessionHolder = TelemedSessionHolder.create(
                    doctorsRepositoryProvider,
                    TelemedSessionDefaultsFactory.getInstance(),
                    wrappedLocaleDependencyProvider,
                    remoteConfigReader,
                    analyticsProvider,
                    launchStarter,
                    routerProvider,
                    itemsProvider
            );

            telemedSessionProvider = ProviderWrapper.of(telemedSessionHolder);

            // Among the wiring here, only doctorsHolder takes it.
            subscriptionsProvider = new SubscriptionsProviderImpl(component);

            // Depends only on remoteConfigReader and must come before telemedStateProvider, which
            // takes it.
            sessionProvider = SessionHolder.create(remoteConfigReader);

            telemedStateProvider = TelemedStateFactory.create(remoteConfigReader, sessionProvider);

            // Takes thirteen arguments; its wrapping provider supplies the factory for
            // TelemedDoctorsFragment.
            doctorsHolder = DoctorsHolder.create(
                    doctorsRepositoryProvider,
                    DoctorMapperFactory.getInstance(),
                    subscriptionsProvider,
                    sessionHandlerProvider,
                    telemedScreensProvider,
                    suspendRepositoryProvider,
                    telemedStateProvider,
                    sessionProvider,
                    remoteConfigReader,
                    analyticsProvider,
                    launchStarter,
                    routerProvider,
                    itemsProvider
            );

            doctorsProvider = ProviderWrapper.of(doctorsHolder);

            // createAppointmentProvider takes all six providers from here to feedDetailsProvider;
            // the offer, feed and home starter providers are reused by later holders.
            offerRepositoryProvider = new OfferRepositoryProviderImpl(component);

            feedRepositoryProvider = new FeedRepositoryProviderImpl(component);

            paywallStarterProvider = new PaywallStarterProviderImpl(component);

            homeStarterProvider = new HomeStarterProviderImpl(component);

            doctorChatStarterProvider = new DoctorChatStarterProviderImpl(component);

            feedDetailsProvider = new FeedDetailsProviderImpl(component);

            // telemedScreensProvider is passed as both the fourth and the tenth argument, so both
            // parameters receive the same provider.
            createAppointmentProvider = CreateAppointmentFactory.create(
                    tokenSourceProvider,
                    offerRepositoryProvider,
                    feedRepositoryProvider,
                    telemedScreensProvider,
                    suspendRepositoryProvider,
                    paywallStarterProvider,
                    homeStarterProvider,
                    doctorChatStarterProvider,
                    feedDetailsProvider,
                    telemedScreensProvider
            );

            // Among the wiring here, only chatProvider takes it.
            contextProvider = new ContextProviderImpl(component);

            // chatProvider feeds confirmationHolder here, and the check-push and
            // consultation-success holders in the third stage.
            chatProvider = ChatFactory.create(resourcesProvider, contextProvider);

            // Among the wiring here, only confirmationHolder takes these three providers.
            therapyInteractorProvider = new TherapyInteractorProviderImpl(component);

            chatApiProvider = new ChatApiProviderImpl(component);

            agreementsInteractorProvider = new AgreementsInteractorProviderImpl(component);

            // Takes fifteen arguments, including createAppointmentProvider and chatProvider, which
            // must already be assigned.
            confirmationHolder = ConfirmationHolder.create(
                    createAppointmentProvider,
                    chatProvider,
                    suspendRepositoryProvider,
                    therapyInteractorProvider,
                    chatApiProvider,
                    homeStarterProvider,
                    resourcesProvider,
                    localeProvider,
                    systemMessageNotifierProvider,
                    agreementsInteractorProvider,
                    serviceLocatorProvider,
                    analyticsProvider,
                    launchStarter,
                    routerProvider,
                    itemsProvider
            );

            // Wrapped with ProviderFactoryB.create rather than ProviderWrapper.of; injection casts
            // its result to TelemedConfirmationPresenter.Factory2.
            confirmationProvider = ProviderFactoryB.create(confirmationHolder);

            // Among the wiring here, only notAvailableHolder takes it.
            supportChatStarterProvider = new SupportChatStarterProviderImpl(component);

            notAvailableHolder = NotAvailableHolder.create(
                    supportChatStarterProvider,
                    homeStarterProvider,
                    resourcesProvider,
                    analyticsProvider,
                    launchStarter,
                    routerProvider,
                    itemsProvider
            );

            notAvailableProvider = ProviderWrapper.of(notAvailableHolder);
        }

        public final void initThirdStage(TelemedAppointmentDependencies component) {
            // Among the wiring here, only telemedCheckPushHolder takes it.
            feedbackStarterProvider = new FeedbackStarterProviderImpl(component);

            // Takes fourteen arguments drawn from all three stages, including chatProvider and
            // feedRepositoryProvider from the second.
            telemedCheckPushHolder = TelemedCheckPushHolder.create(
                    chatProvider,
                    doctorsRepositoryProvider,
                    feedRepositoryProvider,
                    homeStarterProvider,
                    telemedScreensProvider,
                    feedbackStarterProvider,
                    resourcesProvider,
                    localeProvider,
                    systemMessageNotifierProvider,
                    remoteConfigReader,
                    analyticsProvider,
                    launchStarter,
                    routerProvider,
                    itemsProvider
            );

            telemedCheckPushProvider = ProviderWrapper.of(telemedCheckPushHolder);

            // Takes the chat, home starter, resources and message notifier providers plus the four
            // providers that every holder shares.
            consultationSuccessHolder = BundleFactory.create(
                    chatProvider,
                    homeStarterProvider,
                    resourcesProvider,
                    systemMessageNotifierProvider,
                    analyticsProvider,
                    launchStarter,
                    routerProvider,
                    itemsProvider
            );

            // Wraps the method reference consultationSuccessHolder::get rather than the holder,
            // typed as a TelemedCalendarPresenter.Factory provider; injectView casts to that type.
            consultationSuccessProvider = ProviderWrapper.<TelemedCalendarPresenter.Factory>of(consultationSuccessHolder::get);

            // Among the wiring here, only specialistsHolder takes supportTaskProvider and
            // offerScreenStarterProvider.
            supportTaskProvider = new SupportTaskProviderImpl(component);

            offerScreenStarterProvider = new OfferScreenStarterProviderImpl(component);

            // Takes fifteen arguments, including telemedStateProvider and offerRepositoryProvider
            // from the second stage.
            specialistsHolder = TelemedSpecialistsModelFactory.create(
                    suspendRepositoryProvider,
                    telemedStateProvider,
                    offerRepositoryProvider,
                    accountRepositoryProvider,
                    supportTaskProvider,
                    remoteConfigReader,
                    systemMessageProvider,
                    resourcesProvider,
                    telemedScreensProvider,
                    userScreensProvider,
                    offerScreenStarterProvider,
                    analyticsProvider,
                    launchStarter,
                    routerProvider,
                    itemsProvider
            );

            specialistsProvider = TelemedSpecialistsModelFactoryImpl.createFactoryProvider(specialistsHolder);

            // Needs only telemedScreensProvider plus the four providers that every holder shares.
            sessionManagerFactory = SessionManagerFactory.create(
                    telemedScreensProvider,
                    analyticsProvider,
                    launchStarter,
                    routerProvider,
                    itemsProvider
            );

            sessionManagerFactoryProvider = ProviderWrapper.of(sessionManagerFactory);
        }

        /**
         * Each inject method pulls from its Provider and casts to the field's type, so a provider
         * yielding another type throws ClassCastException at injection.
         */
        public final RulesFragments injectActivity(RulesFragments activity) {
            activity.viewModelFactory = (SessionManagerFactory) sessionManagerFactoryProvider.get();
            return activity;
        }

        public final CheckPushFragment injectFragment(CheckPushFragment fragment) {
            fragment.viewModelFactory = (TelemedCheckPushViewModel.CheckPushViewModelFactory) telemedCheckPushProvider.get();
            return fragment;
        }

        public final SpecialistsFragment injectFragment(SpecialistsFragment fragment) {
            fragment.viewModelFactory = (TelemedSpecialistsModel.Factory) specialistsProvider.get();
            return fragment;
        }

        /**
         * The locale provider comes straight from the dependencies through Checks.checkProvided,
         * not through the localeProvider field.
         */
        public final TelemedDoctorsFragment injectFragment(TelemedDoctorsFragment fragment) {
            fragment.viewModelFactory = (DoctorListViewModel.Factory2) doctorsProvider.get();

            fragment.localeProvider = Checks.checkProvided(component.localeProvider());

            return fragment;
        }

        /**
         * Fills four factories from four providers: doctorListProvider gives the doctor factory,
         * accountProvider the date-time one, notificationsProvider the reviews one and
         * telemedSessionProvider the details one. The locale provider is read directly from the
         * dependencies.
         */
        public final DoctorFragments injectItem(DoctorFragments item) {
            FieldSetters2.injectTelemedDoctorViewModelFactory(
                    item,
                    (TelemedDoctorViewModel.Factory) doctorListProvider.get()
            );

            FieldSetters2.injectDateTimeViewModelFactory(
                    item,
                    (DoctorDateTimeViewModel.ViewModelFactory) accountProvider.get()
            );

            FieldSetters2.injectReviewsViewModelFactory(
                    item,
                    (DoctorReviewsViewModel.Factory) notificationsProvider.get()
            );

            FieldSetters2.injectDetailsViewModelFactory(
                    item,
                    (DoctorDetailsViewModel.Factory) telemedSessionProvider.get()
            );

            FieldSetters2.injectLocaleProvider(
                    item,
                    Checks.checkProvided(component.localeProvider())
            );

            return item;
        }

        public final NotAvailableDoctorsFragment injectFragment(NotAvailableDoctorsFragment fragment) {
            fragment.viewModelFactory = (SupportChatViewModel.Factory) notAvailableProvider.get();
            return fragment;
        }

        public final TelemedConfirmationFragment injectFragment(TelemedConfirmationFragment fragment) {
            fragment.viewModelFactory = (TelemedConfirmationPresenter.Factory2) confirmationProvider.get();
            return fragment;
        }

        public final TelemedCreateConsultationSuccessFragment injectView(TelemedCreateConsultationSuccessFragment view) {
            view.viewModelFactory = (TelemedCalendarPresenter.Factory) consultationSuccessProvider.get();
            return view;
        }

        /**
         * Like every nested provider here, it stores the dependencies and calls
         * Checks.checkProvided on one accessor at each get, caching nothing. Feeds
         * doctorListHolder, notificationsHolder, telemedSessionHolder, doctorsHolder and
         * telemedCheckPushHolder.
         */
        public static final class DoctorsRepositoryProviderImpl implements Provider {
            public final TelemedAppointmentDependencies component;

            public DoctorsRepositoryProviderImpl(TelemedAppointmentDependencies component) {
                this.component = component;
            }

            @Override
            public DoctorsKmpRepository get() {
                return Checks.checkProvided(component.doctorsRepository());
            }
        }

        /**
         * Feeds doctorListHolder and doctorsHolder.
         */
        public static final class SessionHandlerProviderImpl implements Provider {
            public final TelemedAppointmentDependencies component;

            public SessionHandlerProviderImpl(TelemedAppointmentDependencies component) {
                this.component = component;
            }

            @Override
            public AssetSessionHandler get() {
                return Checks.checkProvided(component.assetSessionHandler());
            }
        }

        /**
         * Feeds doctorListHolder, accountHolder, confirmationHolder, telemedCheckPushHolder and
         * consultationSuccessHolder.
         */
        public static final class SystemMessageNotifierProviderImpl implements Provider {
            public final TelemedAppointmentDependencies component;

            public SystemMessageNotifierProviderImpl(TelemedAppointmentDependencies component) {
                this.component = component;
            }

            @Override
            public SystemMessageNotifier get() {
                return Checks.checkProvided(component.systemMessageNotifier());
            }
        }

        /**
         * Feeds doctorListHolder and specialistsHolder.
         */
        public static final class SystemMessageProviderImpl implements Provider {
            public final TelemedAppointmentDependencies component;

            public SystemMessageProviderImpl(TelemedAppointmentDependencies component) {
                this.component = component;
            }

            @Override
            public SystemMessageProvider get() {
                return Checks.checkProvided(component.systemMessageProvider());
            }
        }

        /**
         * Feeds nine consumers: doctorListHolder, configProvider, accountHolder, chatProvider, and
         * the confirmation, not-available, check-push, consultation-success and specialists
         * holders.
         */
        public static final class ResourcesProviderProvider implements Provider {
            public final TelemedAppointmentDependencies component;

            public ResourcesProviderProvider(TelemedAppointmentDependencies component) {
                this.component = component;
            }

            @Override
            public ResourcesProvider get() {
                return Checks.checkProvided(component.resourcesProvider());
            }
        }

        /**
         * Feeds seven consumers: doctorListHolder, telemedSessionHolder, sessionProvider,
         * telemedStateProvider, doctorsHolder, telemedCheckPushHolder and specialistsHolder.
         */
        public static final class RemoteConfigReaderProvider implements Provider {
            public final TelemedAppointmentDependencies component;

            public RemoteConfigReaderProvider(TelemedAppointmentDependencies component) {
                this.component = component;
            }

            @Override
            public RemoteConfigReader get() {
                return Checks.checkProvided(component.remoteConfigReader());
            }
        }

        /**
         * With the launch starter, router and items providers, forms the last four arguments of
         * each of the eleven holders whose providers are injected into screens.
         */
        public static final class AnalyticsProviderProvider implements Provider {
            public final TelemedAppointmentDependencies component;

            public AnalyticsProviderProvider(TelemedAppointmentDependencies component) {
                this.component = component;
            }

            @Override
            public AnalyticsProvider get() {
                return Checks.checkProvided(component.analyticsProvider());
            }
        }

        /**
         * Second of the four trailing arguments shared by the eleven holders.
         */
        public static final class LaunchStarterProvider implements Provider {
            public final TelemedAppointmentDependencies component;

            public LaunchStarterProvider(TelemedAppointmentDependencies component) {
                this.component = component;
            }

            @Override
            public LaunchStarter get() {
                return Checks.checkProvided(component.launchStarter());
            }
        }

        /**
         * Third of the four trailing arguments shared by the eleven holders.
         */
        public static final class RouterProviderImpl implements Provider {
            public final TelemedAppointmentDependencies component;

            public RouterProviderImpl(TelemedAppointmentDependencies component) {
                this.component = component;
            }

            @Override
            public ScreenRouter get() {
                return Checks.checkProvided(component.router());
            }
        }

        /**
         * Last argument of each of the eleven holders; get returns the List from items().
         */
        public static final class ItemsProviderImpl implements Provider {
            public final TelemedAppointmentDependencies component;

            public ItemsProviderImpl(TelemedAppointmentDependencies component) {
                this.component = component;
            }

            @Override
            public List get() {
                return Checks.checkProvided(component.items());
            }
        }

        /**
         * Among the wiring here, only doctorsHolder takes it; get returns the subscriptions
         * repository typed as a SuspendingSource.
         */
        public static final class SubscriptionsProviderImpl implements Provider {
            public final TelemedAppointmentDependencies component;

            public SubscriptionsProviderImpl(TelemedAppointmentDependencies component) {
                this.component = component;
            }

            @Override
            public SuspendingSource get() {
                return Checks.checkProvided(component.subscriptionsRepository());
            }
        }

        /**
         * Feeds createAppointmentProvider and specialistsHolder.
         */
        public static final class OfferRepositoryProviderImpl implements Provider {
            public final TelemedAppointmentDependencies component;

            public OfferRepositoryProviderImpl(TelemedAppointmentDependencies component) {
                this.component = component;
            }

            @Override
            public OfferRepository get() {
                return Checks.checkProvided(component.offerRepository());
            }
        }

        /**
         * Feeds createAppointmentProvider and telemedCheckPushHolder.
         */
        public static final class FeedRepositoryProviderImpl implements Provider {
            public final TelemedAppointmentDependencies component;

            public FeedRepositoryProviderImpl(TelemedAppointmentDependencies component) {
                this.component = component;
            }

            @Override
            public FeedRepository get() {
                return Checks.checkProvided(component.feedRepository());
            }
        }

        /**
         * Among the wiring here, only createAppointmentProvider takes it.
         */
        public static final class PaywallStarterProviderImpl implements Provider {
            public final TelemedAppointmentDependencies component;

            public PaywallStarterProviderImpl(TelemedAppointmentDependencies component) {
                this.component = component;
            }

            @Override
            public PaywallScreenStarter get() {
                return Checks.checkProvided(component.paywallStarter());
            }
        }

        /**
         * Feeds createAppointmentProvider and the confirmation, not-available, check-push and
         * consultation-success holders.
         */
        public static final class HomeStarterProviderImpl implements Provider {
            public final TelemedAppointmentDependencies component;

            public HomeStarterProviderImpl(TelemedAppointmentDependencies component) {
                this.component = component;
            }

            @Override
            public HomeStarter get() {
                return Checks.checkProvided(component.homeStarter());
            }
        }

        /**
         * Among the wiring here, only createAppointmentProvider takes it.
         */
        public static final class DoctorChatStarterProviderImpl implements Provider {
            public final TelemedAppointmentDependencies component;

            public DoctorChatStarterProviderImpl(TelemedAppointmentDependencies component) {
                this.component = component;
            }

            @Override
            public DoctorChatStarter get() {
                return Checks.checkProvided(component.doctorChatStarter());
            }
        }

        /**
         * Among the wiring here, only createAppointmentProvider takes it.
         */
        public static final class FeedDetailsProviderImpl implements Provider {
            public final TelemedAppointmentDependencies component;

            public FeedDetailsProviderImpl(TelemedAppointmentDependencies component) {
                this.component = component;
            }

            @Override
            public FeedDetailsStarter get() {
                return Checks.checkProvided(component.feedDetailsStarter());
            }
        }

        /**
         * Supplies the Android Context; among the wiring here, only chatProvider takes it.
         */
        public static final class ContextProviderImpl implements Provider {
            public final TelemedAppointmentDependencies component;

            public ContextProviderImpl(TelemedAppointmentDependencies component) {
                this.component = component;
            }

            @Override
            public Context get() {
                return Checks.checkProvided(component.context());
            }
        }

        /**
         * Feeds accountHolder, doctorsHolder, createAppointmentProvider in two argument slots,
         * telemedCheckPushHolder, specialistsHolder and sessionManagerFactory.
         */
        public static final class TelemedScreensProviderImpl implements Provider {
            public final TelemedAppointmentDependencies component;

            public TelemedScreensProviderImpl(TelemedAppointmentDependencies component) {
                this.component = component;
            }

            @Override
            public TelemedScreensStarter get() {
                return Checks.checkProvided(component.telemedScreensStarter());
            }
        }

        /**
         * Among the wiring here, only confirmationHolder takes it.
         */
        public static final class TherapyInteractorProviderImpl implements Provider {
            public final TelemedAppointmentDependencies component;

            public TherapyInteractorProviderImpl(TelemedAppointmentDependencies component) {
                this.component = component;
            }

            @Override
            public TherapyInteractor get() {
                return Checks.checkProvided(component.therapyInteractor());
            }
        }

        /**
         * Among the wiring here, only confirmationHolder takes it.
         */
        public static final class ChatApiProviderImpl implements Provider {
            public final TelemedAppointmentDependencies component;

            public ChatApiProviderImpl(TelemedAppointmentDependencies component) {
                this.component = component;
            }

            @Override
            public ChatApi2 get() {
                return Checks.checkProvided(component.chatApi());
            }
        }

        /**
         * Among the wiring here, only confirmationHolder takes it.
         */
        public static final class AgreementsInteractorProviderImpl implements Provider {
            public final TelemedAppointmentDependencies component;

            public AgreementsInteractorProviderImpl(TelemedAppointmentDependencies component) {
                this.component = component;
            }

            @Override
            public AgreementsInteractor get() {
                return Checks.checkProvided(component.agreementsInteractor());
            }
        }

        /**
         * Among the wiring here, only notAvailableHolder takes it.
         */
        public static final class SupportChatStarterProviderImpl implements Provider {
            public final TelemedAppointmentDependencies component;

            public SupportChatStarterProviderImpl(TelemedAppointmentDependencies component) {
                this.component = component;
            }

            @Override
            public SupportChatStarter get() {
                return Checks.checkProvided(component.supportChatStarter());
            }
        }

        /**
         * Among the wiring here, only telemedCheckPushHolder takes it.
         */
        public static final class FeedbackStarterProviderImpl implements Provider {
            public final TelemedAppointmentDependencies component;

            public FeedbackStarterProviderImpl(TelemedAppointmentDependencies component) {
                this.component = component;
            }

            @Override
            public FeedbackStarter get() {
                return Checks.checkProvided(component.feedbackStarter());
            }
        }

        /**
         * Among the wiring here, only specialistsHolder takes it.
         */
        public static final class SupportTaskProviderImpl implements Provider {
            public final TelemedAppointmentDependencies component;

            public SupportTaskProviderImpl(TelemedAppointmentDependencies component) {
                this.component = component;
            }

            @Override
            public SupportTaskRepository get() {
                return Checks.checkProvided(component.supportTaskRepository());
            }
        }

        /**
         * Created in the first stage, but among the wiring here only confirmationHolder takes it.
         */
        public static final class ServiceLocatorProviderImpl implements Provider {
            public final TelemedAppointmentDependencies component;

            public ServiceLocatorProviderImpl(TelemedAppointmentDependencies component) {
                this.component = component;
            }

            @Override
            public KoinServiceLocator get() {
                return Checks.checkProvided(component.serviceLocator());
            }
        }

        /**
         * Among the wiring here, only specialistsHolder takes it.
         */
        public static final class OfferScreenStarterProviderImpl implements Provider {
            public final TelemedAppointmentDependencies component;

            public OfferScreenStarterProviderImpl(TelemedAppointmentDependencies component) {
                this.component = component;
            }

            @Override
            public OfferScreenStarter get() {
                return Checks.checkProvided(component.offerScreenStarter());
            }
        }

        /**
         * Supplies component.tokenSource() typed as TimetableRepository; feeds accountHolder and
         * createAppointmentProvider.
         */
        public static final class TokenSourceProviderImpl implements Provider {
            public final TelemedAppointmentDependencies component;

            public TokenSourceProviderImpl(TelemedAppointmentDependencies component) {
                this.component = component;
            }

            @Override
            public TimetableRepository get() {
                return Checks.checkProvided(component.tokenSource());
            }
        }

        /**
         * Feeds accountHolder, doctorsHolder, createAppointmentProvider, confirmationHolder and
         * specialistsHolder.
         */
        public static final class SuspendRepositoryProviderImpl implements Provider {
            public final TelemedAppointmentDependencies component;

            public SuspendRepositoryProviderImpl(TelemedAppointmentDependencies component) {
                this.component = component;
            }

            @Override
            public TelemedKmpRepository get() {
                return Checks.checkProvided(component.suspendRepository());
            }
        }

        /**
         * Feeds accountHolder and specialistsHolder.
         */
        public static final class AccountRepositoryProviderImpl implements Provider {
            public final TelemedAppointmentDependencies component;

            public AccountRepositoryProviderImpl(TelemedAppointmentDependencies component) {
                this.component = component;
            }

            @Override
            public AccountRepository2 get() {
                return Checks.checkProvided(component.accountRepository());
            }
        }

        /**
         * Feeds configProvider, accountHolder, localeDependencyProvider, confirmationHolder and
         * telemedCheckPushHolder; the two locale injections bypass it and call
         * component.localeProvider() themselves.
         */
        public static final class LocaleProviderImpl implements Provider {
            public final TelemedAppointmentDependencies component;

            public LocaleProviderImpl(TelemedAppointmentDependencies component) {
                this.component = component;
            }

            @Override
            public LocaleProvider get() {
                return Checks.checkProvided(component.localeProvider());
            }
        }

        /**
         * Feeds accountHolder and specialistsHolder.
         */
        public static final class UserScreensProviderImpl implements Provider {
            public final TelemedAppointmentDependencies component;

            public UserScreensProviderImpl(TelemedAppointmentDependencies component) {
                this.component = component;
            }

            @Override
            public UserScreensStarter get() {
                return Checks.checkProvided(component.userScreensStarter());
            }
        }
    }
}
