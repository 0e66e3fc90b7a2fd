/*
 * Splits view-model construction into an injected part held as providers and a per-call part, the
 * TrackerInitParams. createModel reads all eight providers at call time and passes the results,
 * together with the params, to the static newModel. newModel holds the only call to the view model
 * constructor.
 */
package app.core;

import java.util.List;

/**
 * Creates TrackerStartViewModelImpl instances. The caller supplies TrackerInitParams, and every other
 * argument comes from a provider held here.
 */
public final class ModelFactory {
    public final Provider hostManagerProvider;
    public final Provider systemMessageNotifierProvider;
    public final Provider trackerRepositoryProvider;
    public final Provider trackerStarterProvider;
    public final Provider launchStarterProvider;
    public final Provider analyticsProviderProvider;
    public final Provider screenRouterProvider;
    /**
     * Supplies the List passed as the last argument; nothing here checks the type of its elements.
     */
    public final Provider pathsProvider;

    public ModelFactory(Provider hostManagerProvider, Provider systemMessageNotifierProvider, Provider trackerRepositoryProvider, Provider trackerStarterProvider, Provider launchStarterProvider, Provider analyticsProviderProvider, Provider screenRouterProvider, Provider pathsProvider) {
        this.hostManagerProvider = hostManagerProvider;
        this.systemMessageNotifierProvider = systemMessageNotifierProvider;
        this.trackerRepositoryProvider = trackerRepositoryProvider;
        this.trackerStarterProvider = trackerStarterProvider;
        this.launchStarterProvider = launchStarterProvider;
        this.analyticsProviderProvider = analyticsProviderProvider;
        this.screenRouterProvider = screenRouterProvider;
        this.pathsProvider = pathsProvider;
    }

    /**
     * Static equivalent of the constructor. All eight parameters share the Provider type, so
     * swapping two still compiles; the order must match the fields exactly.
     */
    public static ModelFactory create(Provider hostManagerProvider, Provider systemMessageNotifierProvider, Provider trackerRepositoryProvider, Provider trackerStarterProvider, Provider launchStarterProvider, Provider analyticsProviderProvider, Provider screenRouterProvider, Provider pathsProvider) {
        return new ModelFactory(hostManagerProvider, systemMessageNotifierProvider, trackerRepositoryProvider, trackerStarterProvider, launchStarterProvider, analyticsProviderProvider, screenRouterProvider, pathsProvider);
    }

    /**
     * Static so that callers who already hold the dependencies can build a model without
     * providers. The argument order follows the view model's constructor.
     */
    public static TrackerStartViewModelImpl newModel(TrackerInitParams params, HostManager hostManager, SystemMessageNotifier notifier, TrackerRepository repo, TrackerStarter starter, LaunchStarter launchStarter, AnalyticsProvider analytics, ScreenRouter router, List paths) {
        return new TrackerStartViewModelImpl(params, hostManager, notifier, repo, starter, launchStarter, analytics, router, paths);
    }

    public TrackerStartViewModelImpl createModel(TrackerInitParams params) {
        // Each provider is asked again on every call, so whether two models share a dependency
        // depends on that provider. Each result is cast to the expected type; a provider that
        // supplies the wrong type fails here with ClassCastException.
        return newModel(
            params,
            (HostManager) hostManagerProvider.get(),
            (SystemMessageNotifier) systemMessageNotifierProvider.get(),
            (TrackerRepository) trackerRepositoryProvider.get(),
            (TrackerStarter) trackerStarterProvider.get(),
            (LaunchStarter) launchStarterProvider.get(),
            (AnalyticsProvider) analyticsProviderProvider.get(),
            (ScreenRouter) screenRouterProvider.get(),
            (List) pathsProvider.get()
        );
    }
}
