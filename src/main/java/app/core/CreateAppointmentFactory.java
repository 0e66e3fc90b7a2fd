/*
 * Builds an AppointmentFlowController from ten providers each time get() is called. The
 * constructor and create() only store the providers and resolve none of them. get() then calls
 * every provider once and casts each result to the type of the controller parameter in that
 * position. A provider that returns another type therefore fails in get() with a
 * ClassCastException, not when the factory is built.
 */
package app.core;

/**
 * ModuleFactory's factory of the booking's way on from the confirmation
 * (AppointmentFlowController).
 */
public final class CreateAppointmentFactory implements Factory<AppointmentFlowController> {
    /**
     * These are raw Providers, so their types are checked only by the casts in get(). They are
     * listed in the order of the controller constructor's parameters.
     */
    public final Provider timetableRepositoryProvider;
    public final Provider offerRepositoryProvider;
    public final Provider feedRepositoryProvider;
    /**
     * Its value and the value of appointmentScreensStarterProvider are both cast to
     * TelemedScreensStarter, and they fill two separate parameters of the controller.
     */
    public final Provider telemedScreensStarterProvider;
    /**
     * Its value is cast to TelemedKmpRepository in get().
     */
    public final Provider suspendRepositoryProvider;
    public final Provider paywallStarterProvider;
    public final Provider homeStarterProvider;
    public final Provider doctorChatStarterProvider;
    public final Provider feedDetailsStarterProvider;
    public final Provider appointmentScreensStarterProvider;

    public CreateAppointmentFactory(Provider timetableRepositoryProvider, Provider offerRepositoryProvider, Provider feedRepositoryProvider, Provider telemedScreensStarterProvider, Provider suspendRepositoryProvider, Provider paywallStarterProvider, Provider homeStarterProvider, Provider doctorChatStarterProvider, Provider feedDetailsStarterProvider, Provider appointmentScreensStarterProvider) {
        this.timetableRepositoryProvider = timetableRepositoryProvider;
        this.offerRepositoryProvider = offerRepositoryProvider;
        this.feedRepositoryProvider = feedRepositoryProvider;
        this.telemedScreensStarterProvider = telemedScreensStarterProvider;
        this.suspendRepositoryProvider = suspendRepositoryProvider;
        this.paywallStarterProvider = paywallStarterProvider;
        this.homeStarterProvider = homeStarterProvider;
        this.doctorChatStarterProvider = doctorChatStarterProvider;
        this.feedDetailsStarterProvider = feedDetailsStarterProvider;
        this.appointmentScreensStarterProvider = appointmentScreensStarterProvider;
    }

    /**
     * Does the same as the constructor, with the arguments in the same order; it keeps the
     * providers and asks none of them for a value.
     */
    public static CreateAppointmentFactory create(Provider timetableRepositoryProvider, Provider offerRepositoryProvider, Provider feedRepositoryProvider, Provider telemedScreensStarterProvider, Provider suspendRepositoryProvider, Provider paywallStarterProvider, Provider homeStarterProvider, Provider doctorChatStarterProvider, Provider feedDetailsStarterProvider, Provider appointmentScreensStarterProvider) {
        return new CreateAppointmentFactory(timetableRepositoryProvider, offerRepositoryProvider, feedRepositoryProvider, telemedScreensStarterProvider, suspendRepositoryProvider, paywallStarterProvider, homeStarterProvider, doctorChatStarterProvider, feedDetailsStarterProvider, appointmentScreensStarterProvider);
    }

    /**
     * Each call builds a new controller and calls get() on every provider again. Whether the
     * repositories and starters are shared between controllers therefore depends on how each
     * provider hands out its instances.
     */
    @Override
    public AppointmentFlowController get() {
        return new AppointmentFlowController((TimetableRepository) timetableRepositoryProvider.get(), (OfferRepository) offerRepositoryProvider.get(), (FeedRepository) feedRepositoryProvider.get(), (TelemedScreensStarter) telemedScreensStarterProvider.get(), (TelemedKmpRepository) suspendRepositoryProvider.get(), (PaywallScreenStarter) paywallStarterProvider.get(), (HomeStarter) homeStarterProvider.get(), (DoctorChatStarter) doctorChatStarterProvider.get(), (FeedDetailsStarter) feedDetailsStarterProvider.get(), (TelemedScreensStarter) appointmentScreensStarterProvider.get());
    }
}
