/*
 * Holds nine providers and turns them into an IndexesViewModel. build calls get on every provider,
 * casts each result to the matching constructor type, and passes them with the caller's
 * IndexesParams through newInstance. Because get runs on every build, whether two builds share
 * instances depends on each provider. The constructor and create take providers in the same order
 * as newInstance's parameters after params.
 */
package app.core;

import java.util.List;

public final class DependencyBundle {
    public final ValueProvider homeStarterProvider;
    public final ValueProvider requestFactoryProvider;
    public final ValueProvider exchangeFactoryProvider;
    public final ValueProvider suspendHandlerProvider;
    public final ValueProvider subscriptionContractProvider;
    public final ValueProvider launchStarterProvider;
    public final ValueProvider analyticsSource;
    public final ValueProvider screenRouterProvider;
    public final ValueProvider listProvider;

    /**
     * Every parameter is a ValueProvider, so swapping two compiles and fails only at a cast in
     * build.
     */
    public DependencyBundle(ValueProvider homeStarter, ValueProvider requestFactory, ValueProvider exchangeFactory, ValueProvider suspendHandler, ValueProvider subscriptionContract, ValueProvider launchStarter, ValueProvider analytics, ValueProvider screenRouter, ValueProvider list) {
        this.homeStarterProvider = homeStarter;
        this.requestFactoryProvider = requestFactory;
        this.exchangeFactoryProvider = exchangeFactory;
        this.suspendHandlerProvider = suspendHandler;
        this.subscriptionContractProvider = subscriptionContract;
        this.launchStarterProvider = launchStarter;
        this.analyticsSource = analytics;
        this.screenRouterProvider = screenRouter;
        this.listProvider = list;
    }

    public static DependencyBundle create(ValueProvider homeStarter, ValueProvider requestFactory, ValueProvider exchangeFactory, ValueProvider suspendHandler, ValueProvider subscriptionContract, ValueProvider launchStarter, ValueProvider analytics, ValueProvider screenRouter, ValueProvider list) {
        return new DependencyBundle(homeStarter, requestFactory, exchangeFactory, suspendHandler, subscriptionContract, launchStarter, analytics, screenRouter, list);
    }

    /**
     * Lets callers that already hold concrete values skip the providers.
     */
    public static IndexesViewModel newInstance(IndexesParams params, HomeStarter homeStarter, RequestFactory3 requestFactory, ExchangeFactory exchangeFactory, SuspendHandler suspendHandler, SubscriptionContract subscriptionContract, LaunchStarter launchStarter, AnalyticsProvider analyticsProvider, ScreenRouter screenRouter, List list) {
        return new IndexesViewModel(params, homeStarter, requestFactory, exchangeFactory, suspendHandler, subscriptionContract, launchStarter, analyticsProvider, screenRouter, list);
    }

    /**
     * params comes from the caller, not a provider, so it can differ per call. A provider that
     * returns the wrong type throws ClassCastException here, before newInstance runs.
     */
    public IndexesViewModel build(IndexesParams params) {
        return newInstance(params, (HomeStarter) homeStarterProvider.get(), (RequestFactory3) requestFactoryProvider.get(), (ExchangeFactory) exchangeFactoryProvider.get(), (SuspendHandler) suspendHandlerProvider.get(), (SubscriptionContract) subscriptionContractProvider.get(), (LaunchStarter) launchStarterProvider.get(), (AnalyticsProvider) analyticsSource.get(), (ScreenRouter) screenRouterProvider.get(), (List) listProvider.get());
    }
}
