/*
 * Builds a TelemedCalendarPresenter from eight stored providers plus a TelemedAppointmentScreen
 * supplied on each call. The constructor and create only store the providers, and nothing is
 * fetched until get. get calls each provider once, casts the result to the type newInstance
 * expects and passes it on with the screen data. Callers that already hold every dependency can
 * call newInstance directly.
 */
package app.core;

import java.util.List;

public final class BundleFactory {

    public final Provider calendarEventManagerProvider;

    public final Provider homeStarterProvider;

    public final Provider resourcesProviderProvider;

    public final Provider systemMessageNotifierProvider;

    public final Provider analyticsProviderProvider;

    public final Provider launchStarterProvider;

    public final Provider screenRouterProvider;

    public final Provider listProvider;

    /**
     * Providers are stored without null checks, so a null provider fails only when get calls it.
     */
    public BundleFactory(
            Provider calendarEventManagerProvider,
            Provider homeStarterProvider,
            Provider resourcesProviderProvider,
            Provider systemMessageNotifierProvider,
            Provider analyticsProviderProvider,
            Provider launchStarterProvider,
            Provider screenRouterProvider,
            Provider listProvider
    ) {
        this.calendarEventManagerProvider = calendarEventManagerProvider;
        this.homeStarterProvider = homeStarterProvider;
        this.resourcesProviderProvider = resourcesProviderProvider;
        this.systemMessageNotifierProvider = systemMessageNotifierProvider;
        this.analyticsProviderProvider = analyticsProviderProvider;
        this.launchStarterProvider = launchStarterProvider;
        this.screenRouterProvider = screenRouterProvider;
        this.listProvider = listProvider;
    }

    public static BundleFactory create(
            Provider calendarEventManagerProvider,
            Provider homeStarterProvider,
            Provider resourcesProviderProvider,
            Provider systemMessageNotifierProvider,
            Provider analyticsProviderProvider,
            Provider launchStarterProvider,
            Provider screenRouterProvider,
            Provider listProvider
    ) {
        return new BundleFactory(
                calendarEventManagerProvider,
                homeStarterProvider,
                resourcesProviderProvider,
                systemMessageNotifierProvider,
                analyticsProviderProvider,
                launchStarterProvider,
                screenRouterProvider,
                listProvider
        );
    }

    /**
     * Argument order differs from the provider order: screenData comes fifth, between the
     * SystemMessageNotifier and the AnalyticsProvider, and the List fills the last parameter,
     * saveVisitNoteUseCase.
     */
    public static TelemedCalendarPresenter newInstance(
            CalendarEventManager calendarEventManager,
            HomeStarter homeStarter,
            ResourcesProvider resourceProvider,
            SystemMessageNotifier systemMessageNotifier,
            TelemedAppointmentScreen screenData,
            AnalyticsProvider analyticsEventSender,
            LaunchStarter launchStarter,
            ScreenRouter screenRouter,
            List saveVisitNoteUseCase
    ) {
        return new TelemedCalendarPresenter(
                calendarEventManager,
                homeStarter,
                resourceProvider,
                systemMessageNotifier,
                screenData,
                analyticsEventSender,
                launchStarter,
                screenRouter,
                saveVisitNoteUseCase
        );
    }

    /**
     * All eight values are fetched again on every call, so whether presenters share dependencies
     * depends on the providers. A provider returning the wrong type throws ClassCastException
     * here, before any presenter is built.
     */
    public TelemedCalendarPresenter get(TelemedAppointmentScreen screenData) {
        return newInstance(
                (CalendarEventManager) calendarEventManagerProvider.get(),
                (HomeStarter) homeStarterProvider.get(),
                (ResourcesProvider) resourcesProviderProvider.get(),
                (SystemMessageNotifier) systemMessageNotifierProvider.get(),
                screenData,
                (AnalyticsProvider) analyticsProviderProvider.get(),
                (LaunchStarter) launchStarterProvider.get(),
                (ScreenRouter) screenRouterProvider.get(),
                (List) listProvider.get()
        );
    }
}
