/*
 * Creates HomePresenter instances from seven injected providers plus one value supplied per call.
 * createWith takes the FeedbackResultInitParams, calls get() on every provider at that moment, and
 * passes everything to newInstance, which calls the HomePresenter constructor. create is a static
 * alternative to the constructor and takes the same argument order.
 */
package app.core;

import java.util.List;

public final class HomePresenterFactory {
    public final Provider<HomeStarter> homeStarterProvider;
    public final Provider<InAppReviewHelper> inAppReviewHelperProvider;
    public final Provider<AuthInteractor> authInteractorProvider;
    public final Provider<AnalyticsProvider> analyticsProviderProvider;
    public final Provider<LaunchStarter> launchStarterProvider;
    public final Provider<ScreenRouter> screenRouterProvider;
    /**
     * Raw List provider whose values are passed to the presenter as its subscription items.
     */
    public final Provider<List> listProvider;

    public HomePresenterFactory(Provider<HomeStarter> homeStarterProvider,
                                Provider<InAppReviewHelper> inAppReviewHelperProvider,
                                Provider<AuthInteractor> authInteractorProvider,
                                Provider<AnalyticsProvider> analyticsProviderProvider,
                                Provider<LaunchStarter> launchStarterProvider,
                                Provider<ScreenRouter> screenRouterProvider,
                                Provider<List> listProvider) {
        this.homeStarterProvider = homeStarterProvider;
        this.inAppReviewHelperProvider = inAppReviewHelperProvider;
        this.authInteractorProvider = authInteractorProvider;
        this.analyticsProviderProvider = analyticsProviderProvider;
        this.launchStarterProvider = launchStarterProvider;
        this.screenRouterProvider = screenRouterProvider;
        this.listProvider = listProvider;
    }

    /**
     * Only stores the providers; no provider is read until createWith runs.
     */
    public static HomePresenterFactory create(Provider<HomeStarter> homeStarterProvider,
                                              Provider<InAppReviewHelper> inAppReviewHelperProvider,
                                              Provider<AuthInteractor> authInteractorProvider,
                                              Provider<AnalyticsProvider> analyticsProviderProvider,
                                              Provider<LaunchStarter> launchStarterProvider,
                                              Provider<ScreenRouter> screenRouterProvider,
                                              Provider<List> listProvider) {
        return new HomePresenterFactory(homeStarterProvider, inAppReviewHelperProvider, authInteractorProvider,
                analyticsProviderProvider, launchStarterProvider, screenRouterProvider, listProvider);
    }

    /**
     * Builds a presenter directly from resolved values. initData sits third, between the review
     * helper and the auth interactor, and this order must match the HomePresenter constructor.
     */
    public static HomePresenter newInstance(
            HomeStarter homeStarter,
            InAppReviewHelper inAppReviewHelper,
            FeedbackResultInitParams initData,
            AuthInteractor authInteractor,
            AnalyticsProvider eventAnalytics,
            LaunchStarter launchStarter,
            ScreenRouter screenRouter,
            List subscriptionItems
    ) {
        return new HomePresenter(
                homeStarter,
                inAppReviewHelper,
                initData,
                authInteractor,
                eventAnalytics,
                launchStarter,
                screenRouter,
                subscriptionItems
        );
    }

    /**
     * Each call reads every provider again, so two presenters share dependency instances only if
     * the providers return the same objects; initData is passed through without any null check
     * here.
     */
    public HomePresenter createWith(FeedbackResultInitParams initData) {
        return newInstance(
                homeStarterProvider.get(),
                inAppReviewHelperProvider.get(),
                initData,
                authInteractorProvider.get(),
                analyticsProviderProvider.get(),
                launchStarterProvider.get(),
                screenRouterProvider.get(),
                listProvider.get()
        );
    }
}
