package app.core;

import java.util.List;

/**
 * The telemedicine booking's component, generated-style: each fragment gets its view model's
 * factory built on the dependencies.
 */
public final class DaggerTelemedAppointmentComponent {
    private DaggerTelemedAppointmentComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private TelemedAppointmentDependencies telemedAppointmentDependencies;

        private Builder() {
        }

        public Builder telemedAppointmentDependencies(TelemedAppointmentDependencies telemedAppointmentDependencies) {
            this.telemedAppointmentDependencies = (TelemedAppointmentDependencies) Checks.requireNonNull(telemedAppointmentDependencies);
            return this;
        }

        public TelemedAppointmentComponent build() {
            Checks.checkBuilderRequirement(telemedAppointmentDependencies, TelemedAppointmentDependencies.class);
            return new TelemedAppointmentComponentImpl(telemedAppointmentDependencies);
        }
    }

    @SuppressWarnings("unchecked")
    private static final class TelemedAppointmentComponentImpl implements TelemedAppointmentComponent {
        private final TelemedAppointmentDependencies d;

        private TelemedAppointmentComponentImpl(TelemedAppointmentDependencies d) {
            this.d = d;
        }

        @Override
        public void injectPrescriptions(SpecialistsFragment fragment) {
            TelemedSpecialistsModelFactory factory = TelemedSpecialistsModelFactory.create(
                    d::telemedKmpRepository,
                    () -> new DoctorDetailsMapper(d.remoteConfigReader(), new TelemedDurationProvider(d.remoteConfigReader())),
                    d::getOfferRepository,
                    d::accountRepository2,
                    d::supportTaskRepository,
                    d::remoteConfigReader,
                    d::getSystemMessageProvider,
                    d::resourcesProvider,
                    d::getTelemedScreensStarter,
                    d::getUserScreensStarter,
                    d::offerScreenStarter,
                    d::analyticsProvider,
                    d::launchStarter,
                    d::router,
                    d::items);
            fragment.viewModelFactory = new TelemedSpecialistsModelFactoryImpl(factory);
        }

        @Override
        public void injectVideoCall(NotAvailableDoctorsFragment fragment) {
            fragment.viewModelFactory = details -> new SupportChatViewModel(
                    details,
                    d.supportChatStarter(),
                    d.getHomeStarter(),
                    d.resourcesProvider(),
                    d.analyticsProvider(),
                    d.launchStarter(),
                    d.router(),
                    (List<ErrorHandler>) d.items());
        }

        @Override
        public void injectDoctorProfile(TelemedDoctorsFragment fragment) {
            fragment.viewModelFactory = initParams -> new DoctorListViewModel(
                    d.doctorsKmpRepository(),
                    DoctorMapperFactory.create(),
                    d.suspendingSource(),
                    d.favoriteDoctorsRepository(),
                    d.getTelemedScreensStarter(),
                    d.telemedKmpRepository(),
                    new DoctorDetailsMapper(d.remoteConfigReader(), new TelemedDurationProvider(d.remoteConfigReader())),
                    new TelemedDurationProvider(d.remoteConfigReader()),
                    d.remoteConfigReader(),
                    initParams,
                    d.analyticsProvider(),
                    d.launchStarter(),
                    d.router(),
                    (List<ErrorHandler>) d.items());
            fragment.localeProvider = d.localeProvider();
        }

        @Override
        public void injectFeedback(DoctorFragments fragment) {
            fragment.telemedDoctorViewModelFactory = initParams -> new TelemedDoctorViewModel(
                    d.doctorsKmpRepository(),
                    d.favoriteDoctorsRepository(),
                    new DoctorMapper(),
                    d.getSystemMessageNotifier(),
                    d.getSystemMessageProvider(),
                    d.resourcesProvider(),
                    initParams,
                    d.remoteConfigReader(),
                    d.analyticsProvider(),
                    d.launchStarter(),
                    d.router(),
                    (List<ErrorHandler>) d.items());
            FieldSetters2.injectDateTimeViewModelFactory(fragment, new DoctorDateTimeViewModelFactoryImpl(DoctorDateTimeViewModelFactory.create(
                    d::timetableRepository,
                    d::telemedKmpRepository,
                    d::accountRepository2,
                    () -> new DateChipsFactory(d.resourcesProvider(), d.localeProvider()),
                    d::getUserScreensStarter,
                    d::getTelemedScreensStarter,
                    d::getSystemMessageNotifier,
                    d::resourcesProvider,
                    d::localeProvider,
                    d::analyticsProvider,
                    d::launchStarter,
                    d::router,
                    d::items)));
            fragment.reviewsViewModelFactory = doctorId -> new DoctorReviewsViewModel2(
                    d.doctorsKmpRepository(),
                    new ReviewMapper(),
                    doctorId,
                    d.analyticsProvider(),
                    d.launchStarter(),
                    d.router(),
                    (List<ErrorHandler>) d.items());
            fragment.detailsViewModelFactory = request -> new DoctorDetailsViewModel2(
                    d.doctorsKmpRepository(),
                    new DoctorInfoMapper(),
                    new DoctorEmploymentHistoryMapper(new DoctorEmploymentHistoryUiModelMapper()),
                    request,
                    d.remoteConfigReader(),
                    d.analyticsProvider(),
                    d.launchStarter(),
                    d.router(),
                    (List<ErrorHandler>) d.items());
            fragment.localeProvider = d.localeProvider();
        }

        @Override
        public void injectSummary(TelemedCreateConsultationSuccessFragment fragment) {
            fragment.viewModelFactory = initParams -> new TelemedCalendarPresenter(
                    d.calendarEventManager(),
                    d.getHomeStarter(),
                    d.resourcesProvider(),
                    d.getSystemMessageNotifier(),
                    initParams,
                    d.analyticsProvider(),
                    d.launchStarter(),
                    d.router(),
                    (List<ErrorHandler>) d.items());
        }

        @Override
        public void injectWaitingRoom(TelemedConfirmationFragment fragment) {
            fragment.viewModelFactory = new ProviderFactoryB(request -> new TelemedConfirmationPresenter(
                    new AppointmentFlowController(
                            d.timetableRepository(),
                            d.getOfferRepository(),
                            d.getFeedRepository(),
                            d.getTelemedScreensStarter(),
                            d.telemedKmpRepository(),
                            d.getPaywallStarter(),
                            d.getHomeStarter(),
                            d.getDoctorChatStarter(),
                            d.getFeedDetailsStarter(),
                            d.getTelemedScreensStarter()),
                    d.calendarEventManager(),
                    d.telemedKmpRepository(),
                    d.getTherapyInteractor(),
                    d.getChatApi(),
                    d.getHomeStarter(),
                    d.resourcesProvider(),
                    d.localeProvider(),
                    d.getSystemMessageNotifier(),
                    d.getAgreementsInteractor(),
                    d.getServiceLocator(),
                    request,
                    d.analyticsProvider(),
                    d.launchStarter(),
                    d.router(),
                    (List<ErrorHandler>) d.items()));
        }

        @Override
        public void injectReminders(RulesFragments fragment) {
            fragment.viewModelFactory = SessionManagerFactory.create(
                    d::getTelemedScreensStarter, d::analyticsProvider, d::launchStarter, d::router, d::items);
        }

        @Override
        public void injectChat(CheckPushFragment fragment) {
            fragment.viewModelFactory = initParams -> new CalendarEventViewModel(
                    d.calendarEventManager(),
                    d.doctorsKmpRepository(),
                    d.getFeedRepository(),
                    d.getHomeStarter(),
                    d.getTelemedScreensStarter(),
                    d.getFeedbackStarter(),
                    d.resourcesProvider(),
                    d.getLocaleProvider(),
                    d.getSystemMessageNotifier(),
                    d.remoteConfigReader(),
                    initParams,
                    d.analyticsProvider(),
                    d.launchStarter(),
                    d.router(),
                    (List<ErrorHandler>) d.items());
        }
    }
}
