/*
 * Static setters that each store one dependency in a field of the service; they are independent,
 * so their order does not matter. Three fields carry names other than their setters: the call
 * engine goes to incomingCallServiceStarter, the dispatcher provider to contextProvider, and the
 * API service to chatHandler.
 */
package app.core;

import com.core.team.incomingcall.impl.ui.service.IncomingCallService;

/**
 * Assigns the incoming call service's fields; it runs in the service's onCreate, before they are read.
 */
public abstract class IncomingCallServiceInjector {
    /**
     * Each setter overwrites its field, so a second call replaces the earlier value.
     */
    public static void injectLogger(IncomingCallService instance, NonFatalExceptionsLogger logger) {
        instance.nonFatalExceptionsLogger = logger;
    }

    public static void injectActivityStarter(IncomingCallService instance, AppActivityStarter activityStarter) {
        instance.appActivityStarter = activityStarter;
    }

    public static void injectCallEngine(IncomingCallService instance, IncomingCallLauncher callEngine) {
        instance.incomingCallServiceStarter = callEngine;
    }

    public static void injectAuthInteractor(IncomingCallService instance, AuthInteractor authInteractor) {
        instance.authInteractor = authInteractor;
    }

    public static void injectAnalyticsProvider(IncomingCallService instance, AnalyticsProvider analyticsProvider) {
        instance.analyticsProvider = analyticsProvider;
    }

    public static void injectDispatcherProvider(IncomingCallService instance, DispatcherProvider dispatcherProvider) {
        instance.contextProvider = dispatcherProvider;
    }

    public static void injectApiService(IncomingCallService instance, ChatApi2 apiService) {
        instance.chatHandler = apiService;
    }

    public static void injectAccountRepository(IncomingCallService instance, AccountRepository2 accountRepository) {
        instance.accountKmpRepository = accountRepository;
    }
}
