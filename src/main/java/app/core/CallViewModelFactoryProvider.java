package app.core;

/**
 * The incoming call screen's view model factory as the fragment takes it: each create builds a
 * new CallViewModel through CallViewModelFactory, whose providers give the other dependencies.
 */
public final class CallViewModelFactoryProvider implements CallViewModel.CallViewModelFactory {
    public final CallViewModelFactory delegateFactory;

    public CallViewModelFactoryProvider(CallViewModelFactory delegateFactory) {
        this.delegateFactory = delegateFactory;
    }

    public static CallViewModelFactoryProvider create(
            ValueProvider chatApiProvider,
            ValueProvider incomingCallServiceStarterProvider,
            ValueProvider activityCallbacksProvider,
            ValueProvider launchStarterProvider,
            ValueProvider dispatcherProvider,
            ValueProvider analyticsProvider,
            ValueProvider screenRouterProvider,
            ValueProvider listProvider
    ) {
        return new CallViewModelFactoryProvider(CallViewModelFactory.of(chatApiProvider, incomingCallServiceStarterProvider,
                activityCallbacksProvider, launchStarterProvider, dispatcherProvider, analyticsProvider, screenRouterProvider, listProvider));
    }

    @Override
    public CallViewModel create(IncomingCallInitParams callData) {
        return this.delegateFactory.get(callData);
    }
}
