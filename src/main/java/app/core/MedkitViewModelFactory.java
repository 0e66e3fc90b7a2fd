/*
 * Builds a MedkitFeedbackViewModel for a given medkit from eight stored providers.
 * MedkitViewModelFactoryImpl turns it into the Factory that MedkitScope receives. Creating it only
 * stores the providers, so no dependency is resolved until get.
 */
package app.core;

import java.util.List;

/**
 * Builds a MedkitFeedbackViewModel from injected providers plus the medkit given per call; every
 * provider's get() is called anew for each view model.
 */
public final class MedkitViewModelFactory {
    /**
     * One provider for each view model dependency except the medkit, which get takes per call.
     */
    private final Provider<SystemMessageNotifier> systemMessageNotifierProvider;
    private final Provider<ResourcesProvider> resourcesProviderProvider;
    private final Provider<WebScreenStarter> webScreenStarterProvider;
    private final Provider<RemoteConfigReader> remoteConfigReaderProvider;
    private final Provider<LaunchStarter> launchStarterProvider;
    private final Provider<AnalyticsProvider> analyticsProviderProvider;
    private final Provider<ScreenRouter> screenRouterProvider;
    /**
     * A raw List, passed to the view model unfiltered and without element checks.
     */
    private final Provider<List> listProvider;

    private MedkitViewModelFactory(Provider<SystemMessageNotifier> systemMessageNotifierProvider, Provider<ResourcesProvider> resourcesProviderProvider, Provider<WebScreenStarter> webScreenStarterProvider, Provider<RemoteConfigReader> remoteConfigReaderProvider, Provider<LaunchStarter> launchStarterProvider, Provider<AnalyticsProvider> analyticsProviderProvider, Provider<ScreenRouter> screenRouterProvider, Provider<List> listProvider) {
        this.systemMessageNotifierProvider = systemMessageNotifierProvider;
        this.resourcesProviderProvider = resourcesProviderProvider;
        this.webScreenStarterProvider = webScreenStarterProvider;
        this.remoteConfigReaderProvider = remoteConfigReaderProvider;
        this.launchStarterProvider = launchStarterProvider;
        this.analyticsProviderProvider = analyticsProviderProvider;
        this.screenRouterProvider = screenRouterProvider;
        this.listProvider = listProvider;
    }

    /**
     * The constructor is private, so create is the only way to build one; its parameters follow
     * the constructor's order exactly.
     */
    public static MedkitViewModelFactory create(Provider<SystemMessageNotifier> systemMessageNotifierProvider, Provider<ResourcesProvider> resourcesProviderProvider, Provider<WebScreenStarter> webScreenStarterProvider, Provider<RemoteConfigReader> remoteConfigReaderProvider, Provider<LaunchStarter> launchStarterProvider, Provider<AnalyticsProvider> analyticsProviderProvider, Provider<ScreenRouter> screenRouterProvider, Provider<List> listProvider) {
        return new MedkitViewModelFactory(systemMessageNotifierProvider, resourcesProviderProvider, webScreenStarterProvider, remoteConfigReaderProvider, launchStarterProvider, analyticsProviderProvider, screenRouterProvider, listProvider);
    }

    public MedkitFeedbackViewModel get(MedkitDrugListInitParams initParams) {
        // The arguments follow MedkitFeedbackViewModel's constructor: the medkit goes fourth,
        // between the web screen starter and the remote config reader, and the raw list goes last.
        // Nothing here caches, so two calls with the same medkit give two separate view models.
        return new MedkitFeedbackViewModel(systemMessageNotifierProvider.get(), resourcesProviderProvider.get(), webScreenStarterProvider.get(), initParams, remoteConfigReaderProvider.get(), launchStarterProvider.get(), analyticsProviderProvider.get(), screenRouterProvider.get(), listProvider.get());
    }
}
