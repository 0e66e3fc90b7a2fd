/*
 * Holds six typed providers and, on each get(args) call, reads every provider once and constructs
 * a new NotificationViewModel with the caller's args first. The exception-handler list comes
 * through a raw List provider and is cast to List<ErrorHandler>; that cast is unchecked, so the
 * element types are not verified here.
 */
package app.core;

import java.util.List;

/**
 * Generated-style factory of the add-note view model: the dependencies come from their providers
 * on each call, the note's args from the caller.
 */
public final class NotificationProvider {
    private final Provider<EmotionsCacheSource> cacheSourceProvider;
    private final Provider<ResourcesProvider> resourcesProvider;
    private final Provider<AnalyticsProvider> analyticsProvider;
    private final Provider<ScreenRouter> routerProvider;
    private final Provider<LaunchStarter> launchStarterProvider;
    private final Provider<List> exceptionHandlersProvider;

    public NotificationProvider(Provider<EmotionsCacheSource> cacheSourceProvider, Provider<ResourcesProvider> resourcesProvider,
            Provider<AnalyticsProvider> analyticsProvider, Provider<ScreenRouter> routerProvider,
            Provider<LaunchStarter> launchStarterProvider, Provider<List> exceptionHandlersProvider) {
        this.cacheSourceProvider = cacheSourceProvider;
        this.resourcesProvider = resourcesProvider;
        this.analyticsProvider = analyticsProvider;
        this.routerProvider = routerProvider;
        this.launchStarterProvider = launchStarterProvider;
        this.exceptionHandlersProvider = exceptionHandlersProvider;
    }

    /**
     * Nothing is cached: a new view model is built per call, and whether its dependencies are
     * shared depends on what each provider returns.
     */
    public NotificationViewModel get(AddNoteArgs args) {
        return new NotificationViewModel(args, cacheSourceProvider.get(), resourcesProvider.get(), analyticsProvider.get(),
                routerProvider.get(), launchStarterProvider.get(), (List<ErrorHandler>) exceptionHandlersProvider.get());
    }
}
