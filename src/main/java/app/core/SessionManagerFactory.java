/*
 * Factory that builds a SessionManager from one runtime argument plus five injected dependencies.
 * The five ValueProviders are stored at construction. build(params) calls get() on each provider
 * at that moment and forwards the values, with params, to newInstance, which calls the
 * SessionManager constructor. Each build call fetches from the providers afresh. Whether the same
 * objects come back depends on the providers. create is a static alias for the constructor.
 */
package app.core;

import java.util.List;

public final class SessionManagerFactory {

    public final ValueProvider appointmentScreensStarterProvider;
    public final ValueProvider analyticsProvider;
    public final ValueProvider launchStarterProvider;
    public final ValueProvider screenRouterProvider;
    public final ValueProvider listProvider;


    public SessionManagerFactory(ValueProvider appointmentScreensStarterProvider, ValueProvider analyticsProvider, ValueProvider launchStarterProvider, ValueProvider screenRouterProvider, ValueProvider listProvider) {
        this.appointmentScreensStarterProvider = appointmentScreensStarterProvider;
        this.analyticsProvider = analyticsProvider;
        this.launchStarterProvider = launchStarterProvider;
        this.screenRouterProvider = screenRouterProvider;
        this.listProvider = listProvider;
    }

    public static SessionManagerFactory create(ValueProvider appointmentScreensStarterProvider, ValueProvider analyticsProvider, ValueProvider launchStarterProvider, ValueProvider screenRouterProvider, ValueProvider listProvider) {
        return new SessionManagerFactory(appointmentScreensStarterProvider, analyticsProvider, launchStarterProvider, screenRouterProvider, listProvider);
    }

    /**
     * Lets callers that already hold the dependencies skip the providers entirely.
     */
    public static SessionManager newInstance(CalendarInitParams params, AppointmentScreensStarter appointmentScreensStarter, AnalyticsProvider analyticsProvider, LaunchStarter launchStarter, ScreenRouter screenRouter, List list) {
        return new SessionManager(params, appointmentScreensStarter, analyticsProvider, launchStarter, screenRouter, list);
    }

    public SessionManager build(CalendarInitParams params) {
        // Argument order must match the SessionManager constructor; a provider returning the wrong
        // type fails here with ClassCastException.
        return newInstance(params, (AppointmentScreensStarter) appointmentScreensStarterProvider.get(), (AnalyticsProvider) analyticsProvider.get(), (LaunchStarter) launchStarterProvider.get(), (ScreenRouter) screenRouterProvider.get(), (List) listProvider.get());
    }


}
