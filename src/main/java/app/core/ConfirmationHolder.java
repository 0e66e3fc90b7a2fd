/*
 * Turns a booking request into a TelemedConfirmationPresenter. The fifteen providers are stored at
 * construction. Each create(AppointmentRequest) call reads every provider once, casts its value,
 * and passes the request itself as the twelfth constructor argument, between the service locator
 * and the analytics provider. Nothing is cached between calls, so each booking gets its own
 * presenter.
 */
package app.core;

import java.util.List;

/**
 * ModuleFactory's factory of the booking's confirmation (TelemedConfirmationPresenter), from its
 * providers and the booking.
 */
public final class ConfirmationHolder implements PresenterDependencies {
    /**
     * Raw providers, one per presenter dependency; the field order mirrors the presenter's
     * constructor apart from the request, which arrives only at create time.
     */
    public final Provider flowControllerProvider;
    public final Provider calendarEventManagerProvider;
    public final Provider suspendRepositoryProvider;
    public final Provider therapyInteractorProvider;
    public final Provider chatApiProvider;
    public final Provider homeStarterProvider;
    public final Provider resourcesProviderProvider;
    public final Provider localeProviderProvider;
    public final Provider systemMessageNotifierProvider;
    public final Provider agreementsInteractorProvider;
    public final Provider serviceLocatorProvider;
    public final Provider analyticsProviderProvider;
    public final Provider launchStarterProvider;
    public final Provider screenRouterProvider;
    /**
     * Supplies the list handed over as the presenter's last argument; it is cast to a raw List, so
     * its element type is not checked here.
     */
    public final Provider itemsProvider;

    /**
     * Only stores the providers; none is asked for a value until a presenter is created.
     */
    public ConfirmationHolder(Provider flowControllerProvider, Provider calendarEventManagerProvider, Provider suspendRepositoryProvider, Provider therapyInteractorProvider, Provider chatApiProvider, Provider homeStarterProvider, Provider resourcesProviderProvider, Provider localeProviderProvider, Provider systemMessageNotifierProvider, Provider agreementsInteractorProvider, Provider serviceLocatorProvider, Provider analyticsProviderProvider, Provider launchStarterProvider, Provider screenRouterProvider, Provider itemsProvider) {
        this.flowControllerProvider = flowControllerProvider;
        this.calendarEventManagerProvider = calendarEventManagerProvider;
        this.suspendRepositoryProvider = suspendRepositoryProvider;
        this.therapyInteractorProvider = therapyInteractorProvider;
        this.chatApiProvider = chatApiProvider;
        this.homeStarterProvider = homeStarterProvider;
        this.resourcesProviderProvider = resourcesProviderProvider;
        this.localeProviderProvider = localeProviderProvider;
        this.systemMessageNotifierProvider = systemMessageNotifierProvider;
        this.agreementsInteractorProvider = agreementsInteractorProvider;
        this.serviceLocatorProvider = serviceLocatorProvider;
        this.analyticsProviderProvider = analyticsProviderProvider;
        this.launchStarterProvider = launchStarterProvider;
        this.screenRouterProvider = screenRouterProvider;
        this.itemsProvider = itemsProvider;
    }

    /**
     * Static entry point with the same parameter order as the constructor. Since every parameter
     * is a raw Provider, the compiler accepts them in any order, and a swap shows up only as a
     * ClassCastException when create(AppointmentRequest) runs.
     */
    public static ConfirmationHolder create(Provider flowControllerProvider, Provider calendarEventManagerProvider, Provider suspendRepositoryProvider, Provider therapyInteractorProvider, Provider chatApiProvider, Provider homeStarterProvider, Provider resourcesProviderProvider, Provider localeProviderProvider, Provider systemMessageNotifierProvider, Provider agreementsInteractorProvider, Provider serviceLocatorProvider, Provider analyticsProviderProvider, Provider launchStarterProvider, Provider screenRouterProvider, Provider itemsProvider) {
        return new ConfirmationHolder(flowControllerProvider, calendarEventManagerProvider, suspendRepositoryProvider, therapyInteractorProvider, chatApiProvider, homeStarterProvider, resourcesProviderProvider, localeProviderProvider, systemMessageNotifierProvider, agreementsInteractorProvider, serviceLocatorProvider, analyticsProviderProvider, launchStarterProvider, screenRouterProvider, itemsProvider);
    }

    /**
     * The booking arrives here rather than through a provider, so one holder serves many bookings.
     */
    @Override
    public TelemedConfirmationPresenter create(AppointmentRequest initParams) {
        // Each get() result is cast in place, so a provider bound to the wrong type fails here,
        // when the presenter is requested, not when this holder is built; the argument order must
        // follow the presenter's constructor exactly.
        return new TelemedConfirmationPresenter(
                (AppointmentFlowController) flowControllerProvider.get(),
                (CalendarEventManager) calendarEventManagerProvider.get(),
                (TelemedKmpRepository) suspendRepositoryProvider.get(),
                (TherapyInteractor) therapyInteractorProvider.get(),
                (ChatApi2) chatApiProvider.get(),
                (HomeStarter) homeStarterProvider.get(),
                (ResourcesProvider) resourcesProviderProvider.get(),
                (LocaleProvider) localeProviderProvider.get(),
                (SystemMessageNotifier) systemMessageNotifierProvider.get(),
                (AgreementsInteractor) agreementsInteractorProvider.get(),
                (KoinServiceLocator) serviceLocatorProvider.get(),
                initParams,
                (AnalyticsProvider) analyticsProviderProvider.get(),
                (LaunchStarter) launchStarterProvider.get(),
                (ScreenRouter) screenRouterProvider.get(),
                (List) itemsProvider.get());
    }
}
