/*
 * Builds a new TrialExpiredPaywallViewModel on each buildViewModel call by taking one value from
 * every stored provider and casting it to the constructor's parameter type. Instances come only
 * from the static create method, since the constructor is private.
 */
package app.core;

import java.util.List;

/**
 * Makes the trial-ended screen's view model from the component's five providers, in the order of
 * its constructor; {@link ProviderComponentFactory} asks it for each new one.
 */
public final class TrialExpiredPaywallViewModelCreator implements TrialExpiredComponent {
    /**
     * Raw Provider fields carry no type, so nothing ties each field to the type it must yield
     * until the casts in buildViewModel run.
     */
    private final Provider paywallScreenStarterProvider;
    private final Provider launchStarterProvider;
    private final Provider analyticsProviderProvider;
    private final Provider routerProvider;
    private final Provider listProvider;

    private TrialExpiredPaywallViewModelCreator(Provider paywallScreenStarterProvider, Provider launchStarterProvider, Provider analyticsProviderProvider, Provider routerProvider, Provider listProvider) {
        this.paywallScreenStarterProvider = paywallScreenStarterProvider;
        this.launchStarterProvider = launchStarterProvider;
        this.analyticsProviderProvider = analyticsProviderProvider;
        this.routerProvider = routerProvider;
        this.listProvider = listProvider;
    }

    public static TrialExpiredPaywallViewModelCreator create(Provider paywallScreenStarterProvider, Provider launchStarterProvider, Provider analyticsProviderProvider, Provider routerProvider, Provider listProvider) {
        return new TrialExpiredPaywallViewModelCreator(paywallScreenStarterProvider, launchStarterProvider, analyticsProviderProvider, routerProvider, listProvider);
    }

    @Override
    public TrialExpiredPaywallViewModel buildViewModel() {
        // A provider that yields the wrong type throws ClassCastException here rather than at
        // create; the List cast is unchecked, so its elements are not checked.
        return new TrialExpiredPaywallViewModel((PaywallScreenStarter) paywallScreenStarterProvider.get(), (LaunchStarter) launchStarterProvider.get(), (AnalyticsProvider) analyticsProviderProvider.get(), (ScreenRouter) routerProvider.get(), (List) listProvider.get());
    }
}
