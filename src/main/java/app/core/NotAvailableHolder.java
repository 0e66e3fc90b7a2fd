/*
 * Builds the support chat view model for the not-available page: seven providers are stored at
 * construction, and each create(initParams) call reads a value from every provider, casts it to
 * the view model's parameter type and passes it along with the caller's details. Nothing is cached
 * here, so what each provider's get() returns decides whether view models share dependencies.
 */
package app.core;

import java.util.List;

/**
 * ModuleFactory's factory of the "not available" page's view model (SupportChatViewModel), from
 * its providers and the speciality.
 */
public final class NotAvailableHolder implements SupportChatViewModel.Factory {
    /**
     * The providers are raw, so their types are fixed only by the casts in create; a provider
     * giving another type throws ClassCastException there.
     */
    public final Provider supportChatStarterProvider;
    public final Provider homeStarterProvider;
    public final Provider resourcesProviderProvider;
    public final Provider analyticsProviderProvider;
    public final Provider launchStarterProvider;
    public final Provider screenRouterProvider;
    public final Provider itemsProvider;

    public NotAvailableHolder(Provider supportChatStarterProvider, Provider homeStarterProvider, Provider resourcesProviderProvider, Provider analyticsProviderProvider, Provider launchStarterProvider, Provider screenRouterProvider, Provider itemsProvider) {
        this.supportChatStarterProvider = supportChatStarterProvider;
        this.homeStarterProvider = homeStarterProvider;
        this.resourcesProviderProvider = resourcesProviderProvider;
        this.analyticsProviderProvider = analyticsProviderProvider;
        this.launchStarterProvider = launchStarterProvider;
        this.screenRouterProvider = screenRouterProvider;
        this.itemsProvider = itemsProvider;
    }

    /**
     * Static factory equal to the constructor, so callers can build the holder without new.
     */
    public static NotAvailableHolder create(Provider supportChatStarterProvider, Provider homeStarterProvider, Provider resourcesProviderProvider, Provider analyticsProviderProvider, Provider launchStarterProvider, Provider screenRouterProvider, Provider itemsProvider) {
        return new NotAvailableHolder(supportChatStarterProvider, homeStarterProvider, resourcesProviderProvider, analyticsProviderProvider, launchStarterProvider, screenRouterProvider, itemsProvider);
    }

    @Override
    public SupportChatViewModel create(NotAvailableDetails initParams) {
        // The argument order must match SupportChatViewModel's constructor: the details come first
        // and the item list last.
        return new SupportChatViewModel(
                initParams,
                (SupportChatStarter) supportChatStarterProvider.get(),
                (HomeStarter) homeStarterProvider.get(),
                (ResourcesProvider) resourcesProviderProvider.get(),
                (AnalyticsProvider) analyticsProviderProvider.get(),
                (LaunchStarter) launchStarterProvider.get(),
                (ScreenRouter) screenRouterProvider.get(),
                (List) itemsProvider.get());
    }
}
