/*
 * Builds RecommendationDetailsViewModel objects. get pulls one value from each of seven providers
 * and casts each to AsyncStore, ExchangeFactory, SubscriptionSelectionListener, AnalyticsProvider,
 * ScreenRouter, LaunchStarter or List. It passes them, after the caller's param, to newInstance,
 * which calls the view model constructor. of builds the factory with the constructor's argument
 * order.
 */
package app.core;

import java.util.List;

/**
 * Factory with a call-time argument: RecommendationDetailsInitParams comes from the caller of
 * get(), and the rest from providers. It is not a Factory2 because get needs that argument.
 */
public final class ScreenViewModelFactory {
    /**
     * The raw Provider type lets any provider sit in any field, so a mix-up compiles and only
     * shows as a ClassCastException when get casts.
     */
    public final Provider asyncStoreProvider;
    public final Provider exchangeFactoryProvider;
    public final Provider subscriptionSelectionListenerProvider;
    public final Provider analyticsProvider;
    public final Provider screenRouterProvider;
    public final Provider launchStarterProvider;
    public final Provider listProvider;

    /**
     * Nothing is null-checked, so a null provider surfaces as NullPointerException on the first
     * get call.
     */
    public ScreenViewModelFactory(
            Provider asyncStoreProvider,
            Provider exchangeFactoryProvider,
            Provider subscriptionSelectionListenerProvider,
            Provider analyticsProvider,
            Provider screenRouterProvider,
            Provider launchStarterProvider,
            Provider listProvider
    ) {
        this.asyncStoreProvider = asyncStoreProvider;
        this.exchangeFactoryProvider = exchangeFactoryProvider;
        this.subscriptionSelectionListenerProvider = subscriptionSelectionListenerProvider;
        this.analyticsProvider = analyticsProvider;
        this.screenRouterProvider = screenRouterProvider;
        this.launchStarterProvider = launchStarterProvider;
        this.listProvider = listProvider;
    }

    /**
     * Arguments are evaluated left to right, so asyncStoreProvider is asked first, and a failing
     * provider or cast leaves the later ones uncalled. Each call asks every provider again, so
     * whether two view models share a store or router depends on those providers. param is not
     * checked here.
     */
    public RecommendationDetailsViewModel get(RecommendationDetailsInitParams param) {
        return newInstance(
                param,
                (AsyncStore) asyncStoreProvider.get(),
                (ExchangeFactory) exchangeFactoryProvider.get(),
                (SubscriptionSelectionListener) subscriptionSelectionListenerProvider.get(),
                (AnalyticsProvider) analyticsProvider.get(),
                (ScreenRouter) screenRouterProvider.get(),
                (LaunchStarter) launchStarterProvider.get(),
                (List) listProvider.get()
        );
    }

    public static ScreenViewModelFactory of(
            Provider asyncStoreProvider,
            Provider exchangeFactoryProvider,
            Provider subscriptionSelectionListenerProvider,
            Provider analyticsProvider,
            Provider screenRouterProvider,
            Provider launchStarterProvider,
            Provider listProvider
    ) {
        return new ScreenViewModelFactory(
                asyncStoreProvider,
                exchangeFactoryProvider,
                subscriptionSelectionListenerProvider,
                analyticsProvider,
                screenRouterProvider,
                launchStarterProvider,
                listProvider
        );
    }

    /**
     * Argument order must match the RecommendationDetailsViewModel constructor, with param first.
     * Reordering parameters of the same type would compile and silently swap dependencies.
     */
    public static RecommendationDetailsViewModel newInstance(
            RecommendationDetailsInitParams param,
            AsyncStore asyncStore,
            ExchangeFactory exchangeFactory,
            SubscriptionSelectionListener subscriptionSelectionListener,
            AnalyticsProvider analyticsProvider,
            ScreenRouter screenRouter,
            LaunchStarter launchStarter,
            List list
    ) {
        // Calls the constructor directly, so a caller holding ready dependencies can skip the
        // providers.
        return new RecommendationDetailsViewModel(
                param,
                asyncStore,
                exchangeFactory,
                subscriptionSelectionListener,
                analyticsProvider,
                screenRouter,
                launchStarter,
                list
        );
    }
}
