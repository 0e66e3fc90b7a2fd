/*
 * Builds a CalendarEventViewModel for the check-push screen each time create is called with a
 * booked consultation. The fourteen providers are stored at construction and read only inside
 * create, where each is asked for its value and cast to the type the view model's constructor
 * expects. The consultation goes in eleventh, between the remote config reader and the analytics
 * provider. The static create just wraps the constructor. A provider that yields a value of the
 * wrong type fails with ClassCastException only when create(TelemedAppointmentScreen) runs, not
 * when this holder is built.
 */
package app.core;

import java.util.List;

/**
 * ModuleFactory's factory of the check-push screen's view model (CalendarEventViewModel), from its
 * providers and the booked consultation.
 */
public final class TelemedCheckPushHolder implements TelemedCheckPushViewModel.CheckPushViewModelFactory {
    /**
     * Providers are kept unresolved, and nothing is fetched here, so each view model gets the
     * values the providers return at the moment it is built.
     */
    public final Provider calendarEventManagerProvider;
    public final Provider doctorsRepositoryProvider;
    public final Provider feedRepositoryProvider;
    public final Provider homeStarterProvider;
    public final Provider telemedScreensStarterProvider;
    public final Provider feedbackStarterProvider;
    public final Provider resourcesProviderProvider;
    public final Provider localeProviderProvider;
    public final Provider systemMessageNotifierProvider;
    public final Provider remoteConfigReaderProvider;
    public final Provider analyticsProviderProvider;
    public final Provider launchStarterProvider;
    public final Provider screenRouterProvider;
    public final Provider itemsProvider;

    /**
     * Every parameter is an untyped Provider, so swapping two of them still compiles and only
     * fails later as a cast error inside create.
     */
    public TelemedCheckPushHolder(Provider calendarEventManagerProvider, Provider doctorsRepositoryProvider, Provider feedRepositoryProvider, Provider homeStarterProvider, Provider telemedScreensStarterProvider, Provider feedbackStarterProvider, Provider resourcesProviderProvider, Provider localeProviderProvider, Provider systemMessageNotifierProvider, Provider remoteConfigReaderProvider, Provider analyticsProviderProvider, Provider launchStarterProvider, Provider screenRouterProvider, Provider itemsProvider) {
        this.calendarEventManagerProvider = calendarEventManagerProvider;
        this.doctorsRepositoryProvider = doctorsRepositoryProvider;
        this.feedRepositoryProvider = feedRepositoryProvider;
        this.homeStarterProvider = homeStarterProvider;
        this.telemedScreensStarterProvider = telemedScreensStarterProvider;
        this.feedbackStarterProvider = feedbackStarterProvider;
        this.resourcesProviderProvider = resourcesProviderProvider;
        this.localeProviderProvider = localeProviderProvider;
        this.systemMessageNotifierProvider = systemMessageNotifierProvider;
        this.remoteConfigReaderProvider = remoteConfigReaderProvider;
        this.analyticsProviderProvider = analyticsProviderProvider;
        this.launchStarterProvider = launchStarterProvider;
        this.screenRouterProvider = screenRouterProvider;
        this.itemsProvider = itemsProvider;
    }

    /**
     * Same as the constructor, with the arguments in the same order.
     */
    public static TelemedCheckPushHolder create(Provider calendarEventManagerProvider, Provider doctorsRepositoryProvider, Provider feedRepositoryProvider, Provider homeStarterProvider, Provider telemedScreensStarterProvider, Provider feedbackStarterProvider, Provider resourcesProviderProvider, Provider localeProviderProvider, Provider systemMessageNotifierProvider, Provider remoteConfigReaderProvider, Provider analyticsProviderProvider, Provider launchStarterProvider, Provider screenRouterProvider, Provider itemsProvider) {
        return new TelemedCheckPushHolder(calendarEventManagerProvider, doctorsRepositoryProvider, feedRepositoryProvider, homeStarterProvider, telemedScreensStarterProvider, feedbackStarterProvider, resourcesProviderProvider, localeProviderProvider, systemMessageNotifierProvider, remoteConfigReaderProvider, analyticsProviderProvider, launchStarterProvider, screenRouterProvider, itemsProvider);
    }

    /**
     * The return type narrows the interface's TelemedCheckPushViewModel, so CalendarEventViewModel
     * must be a subtype of it. Each call asks all fourteen providers again.
     */
    @Override
    public CalendarEventViewModel create(TelemedAppointmentScreen initParams) {
        // The argument order follows CalendarEventViewModel's constructor, not the field order:
        // initParams sits between the remote config reader and the analytics provider. The items
        // list comes last, cast to a raw List.
        return new CalendarEventViewModel(
                (CalendarEventManager) calendarEventManagerProvider.get(),
                (DoctorsKmpRepository) doctorsRepositoryProvider.get(),
                (FeedRepository) feedRepositoryProvider.get(),
                (HomeStarter) homeStarterProvider.get(),
                (TelemedScreensStarter) telemedScreensStarterProvider.get(),
                (FeedbackStarter) feedbackStarterProvider.get(),
                (ResourcesProvider) resourcesProviderProvider.get(),
                (LocaleProvider) localeProviderProvider.get(),
                (SystemMessageNotifier) systemMessageNotifierProvider.get(),
                (RemoteConfigReader) remoteConfigReaderProvider.get(),
                initParams,
                (AnalyticsProvider) analyticsProviderProvider.get(),
                (LaunchStarter) launchStarterProvider.get(),
                (ScreenRouter) screenRouterProvider.get(),
                (List) itemsProvider.get());
    }
}
