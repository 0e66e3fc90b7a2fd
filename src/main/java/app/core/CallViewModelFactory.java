/*
 * Creates CallViewModel objects for an incoming call. get takes the IncomingCallInitParams from
 * the caller and pulls one value from each of eight providers. It casts each value to its needed
 * type and hands everything to newInstance, which calls the CallViewModel constructor. of is a
 * static alternative to the constructor, with the same argument order.
 */
package app.core;

import java.util.List;

public final class CallViewModelFactory {
    /**
     * All eight fields share the raw ValueProvider type, so the type system cannot tell them
     * apart. A swapped argument in the constructor or in of only shows up as a ClassCastException
     * when get casts.
     */
    public final ValueProvider chatApiProvider;
    public final ValueProvider incomingCallServiceStarterProvider;
    public final ValueProvider activityCallbacksProvider;
    public final ValueProvider launchStarterProvider;
    public final ValueProvider dispatcherProvider;
    public final ValueProvider analyticsProvider;
    public final ValueProvider screenRouterProvider;
    public final ValueProvider listProvider;

    /**
     * No argument is checked for null, so a null provider fails with NullPointerException on the
     * first get call, not here.
     */
    public CallViewModelFactory(
            ValueProvider chatApiProvider,
            ValueProvider incomingCallServiceStarterProvider,
            ValueProvider activityCallbacksProvider,
            ValueProvider launchStarterProvider,
            ValueProvider dispatcherProvider,
            ValueProvider analyticsProvider,
            ValueProvider screenRouterProvider,
            ValueProvider listProvider
    ) {
        this.chatApiProvider = chatApiProvider;
        this.incomingCallServiceStarterProvider = incomingCallServiceStarterProvider;
        this.activityCallbacksProvider = activityCallbacksProvider;
        this.launchStarterProvider = launchStarterProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.analyticsProvider = analyticsProvider;
        this.screenRouterProvider = screenRouterProvider;
        this.listProvider = listProvider;
    }

    /**
     * Java evaluates arguments left to right, so providers are asked in field order, and a failing
     * provider or cast stops the later ones from being called. Each call asks every provider
     * again, so whether view models share instances depends on the providers. param passes through
     * unchanged as the second argument.
     */
    public CallViewModel get(IncomingCallInitParams param) {
        return newInstance(
                (ChatApi2) chatApiProvider.get(),
                param,
                (IncomingCallServiceStarter) incomingCallServiceStarterProvider.get(),
                (ActivityCallbacks) activityCallbacksProvider.get(),
                (LaunchStarter) launchStarterProvider.get(),
                (DispatcherProvider) dispatcherProvider.get(),
                (AnalyticsProvider) analyticsProvider.get(),
                (ScreenRouter) screenRouterProvider.get(),
                (List) listProvider.get()
        );
    }

    public static CallViewModelFactory of(
            ValueProvider chatApiProvider,
            ValueProvider incomingCallServiceStarterProvider,
            ValueProvider activityCallbacksProvider,
            ValueProvider launchStarterProvider,
            ValueProvider dispatcherProvider,
            ValueProvider analyticsProvider,
            ValueProvider screenRouterProvider,
            ValueProvider listProvider
    ) {
        return new CallViewModelFactory(
                chatApiProvider,
                incomingCallServiceStarterProvider,
                activityCallbacksProvider,
                launchStarterProvider,
                dispatcherProvider,
                analyticsProvider,
                screenRouterProvider,
                listProvider
        );
    }

    /**
     * Calls the constructor directly, so a caller holding ready dependencies can skip the
     * providers.
     */
    public static CallViewModel newInstance(
            ChatApi2 chatApi,
            IncomingCallInitParams param,
            IncomingCallServiceStarter incomingCallServiceStarter,
            ActivityCallbacks activityCallbacks,
            LaunchStarter launchStarter,
            DispatcherProvider dispatcherProvider,
            AnalyticsProvider analyticsProvider,
            ScreenRouter screenRouter,
            List list
    ) {
        return new CallViewModel(
                chatApi,
                param,
                incomingCallServiceStarter,
                activityCallbacks,
                launchStarter,
                dispatcherProvider,
                analyticsProvider,
                screenRouter,
                list
        );
    }
}
