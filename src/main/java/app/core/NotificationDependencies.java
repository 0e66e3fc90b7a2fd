/*
 * Lists the ten objects that the messaging service's component reads when injecting the service;
 * the implementer supplies each, and the component rejects a null return from any of them.
 */
package app.core;

/** What the messaging service's component takes from the app component. */
public interface NotificationDependencies {
    ResourcesProvider getResourcesProvider();

    AppActivityStarter getAppActivityStarter();

    LocaleProvider getLocaleProvider();

    TrackerMarkServiceStarter getTrackerMarkServiceStarter();

    VoipNotificationHandler getVoipNotificationHandler();

    AuthInteractor getAuthInteractor();

    GlobalScopeProvider getGlobalScopeProvider();

    DispatcherProvider getDispatcherProvider();

    AnalyticsProvider getAnalyticsProvider();

    FcmTokenStore getFcmTokenStore();
}
