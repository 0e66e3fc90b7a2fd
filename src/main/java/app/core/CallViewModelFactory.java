package app.core;

import java.util.List;

/**
 * Factory with a call-time argument: CallParams comes from the caller of get(), and the other
 * eight dependencies from providers. It is not a Factory2 because get needs that argument.
 */
public final class CallViewModelFactory {
    public final Provider chatApiProvider;
    public final Provider incomingCallServiceStarterProvider;
    public final Provider activityCallbacksProvider;
    public final Provider launchStarterProvider;
    public final Provider dispatcherProvider;
    public final Provider analyticsProvider;
    public final Provider screenRouterProvider;
    public final Provider listProvider;

    public CallViewModelFactory(
            Provider chatApiProvider,
            Provider incomingCallServiceStarterProvider,
            Provider activityCallbacksProvider,
            Provider launchStarterProvider,
            Provider dispatcherProvider,
            Provider analyticsProvider,
            Provider screenRouterProvider,
            Provider listProvider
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
     * Providers are resolved on every call, so each view model receives whatever its providers
     * return at that moment.
     */
    public CallViewModel get(CallParams param) {
        // Order here follows newInstance, where chatApi precedes param. A provider bound to a type
        // other than the cast target throws ClassCastException.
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
            Provider chatApiProvider,
            Provider incomingCallServiceStarterProvider,
            Provider activityCallbacksProvider,
            Provider launchStarterProvider,
            Provider dispatcherProvider,
            Provider analyticsProvider,
            Provider screenRouterProvider,
            Provider listProvider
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
     * Argument order must match the CallViewModel constructor. Swapping two parameters of the same
     * declared type would compile and silently exchange dependencies.
     */
    public static CallViewModel newInstance(
            ChatApi2 chatApi,
            CallParams param,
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
