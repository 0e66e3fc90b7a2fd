package app.core;

import java.util.List;

/**
 * Generated-style factory of the treatment cycle's view model: the dependencies come from the
 * component's AssistingDependencies on each call, the params from the caller.
 */
public final class AssistingViewModelFactoryImpl {
    private final AssistingDependencies d;

    public AssistingViewModelFactoryImpl(AssistingDependencies d) {
        this.d = d;
    }

    public AssistingViewModel create(AssistingPresenter params) {
        RemoteConfigReader remoteConfig = Checks.requireNonNullFromComponent(d.getRemoteConfigReader());
        return new AssistingViewModel(
                params,
                d.getAssistingStarter(),
                d.getSupportChatStarter(),
                remoteConfig,
                d.getAssistingRepository(),
                d.getFeedDetailsStarter(),
                d.exchangeFactory(),
                d.getSelectSubscriptionTelemedDoctorNavigator(),
                new AssistingEventMapper(remoteConfig, d.getResourcesProvider()),
                new AssistingDoctorMapper(),
                d.getLaunchStarter(),
                d.getAnalyticsProvider(),
                d.getScreenRouter(),
                (List<ErrorHandler>) d.getItems());
    }
}
