/*
 * Builds AmbulanceViewModel from twelve providers, one for each constructor argument. The factory
 * keeps the providers as given. Each buildComponent call reads every provider once, casts each
 * value to its argument's type and hands them to createComponent. Every call therefore yields a
 * new view model. createComponent passes its arguments in the order the view model's constructor
 * declares them.
 */
package app.core;

import java.util.List;

public final class AmbulanceViewModelFactory {
  public final Provider configProvider;

  public final Provider exchangeFactoryProvider;

  public final Provider navigatorProvider;

  public final Provider homeStarterProvider;

  public final Provider subscriptionSourceProvider;

  public final Provider authInteractorProvider;

  public final Provider resourcesProvider;

  public final Provider analyticsProvider;

  public final Provider routerProvider;

  public final Provider launchStarterProvider;

  public final Provider listProvider;

  public final Provider authStarterProvider;

  /**
   * Keeps each provider unread, so nothing is fetched until buildComponent; a provider's value is
   * taken at build time, not when the factory is made.
   */
  public AmbulanceViewModelFactory(Provider configProvider,
      Provider exchangeFactoryProvider, Provider navigatorProvider,
      Provider homeStarterProvider, Provider subscriptionSourceProvider,
      Provider authInteractorProvider, Provider resourcesProvider,
      Provider analyticsProvider, Provider routerProvider,
      Provider launchStarterProvider, Provider listProvider, Provider authStarterProvider) {
    this.configProvider = configProvider;
    this.exchangeFactoryProvider = exchangeFactoryProvider;
    this.navigatorProvider = navigatorProvider;
    this.homeStarterProvider = homeStarterProvider;
    this.subscriptionSourceProvider = subscriptionSourceProvider;
    this.authInteractorProvider = authInteractorProvider;
    this.resourcesProvider = resourcesProvider;
    this.analyticsProvider = analyticsProvider;
    this.routerProvider = routerProvider;
    this.launchStarterProvider = launchStarterProvider;
    this.listProvider = listProvider;
    this.authStarterProvider = authStarterProvider;
  }

  /**
   * The casts are checked at run time, so a provider that hands back a value of another type
   * throws ClassCastException here; the List is raw, so its elements are not checked.
   */
  public AmbulanceViewModel buildComponent() {
    return createComponent((RemoteConfigReader) configProvider.get(), (ExchangeFactory) exchangeFactoryProvider.get(), (AmbulanceNavigator) navigatorProvider.get(), (HomeStarter) homeStarterProvider.get(), (SubscriptionSource) subscriptionSourceProvider.get(), (AuthInteractor) authInteractorProvider.get(), (ResourcesProvider) resourcesProvider.get(), (AnalyticsProvider) analyticsProvider.get(), (ScreenRouter) routerProvider.get(), (LaunchStarter) launchStarterProvider.get(), (List) listProvider.get(), (RequestFactory) authStarterProvider.get());
  }

  /**
   * Same as the constructor, and the argument order must match it: all twelve parameters share the
   * type Provider, so a swap would only fail at a cast.
   */
  public static AmbulanceViewModelFactory of(Provider configProvider,
      Provider exchangeFactoryProvider, Provider navigatorProvider,
      Provider homeStarterProvider, Provider subscriptionSourceProvider,
      Provider authInteractorProvider, Provider resourcesProvider,
      Provider analyticsProvider, Provider routerProvider,
      Provider launchStarterProvider, Provider listProvider, Provider authStarterProvider) {
    return new AmbulanceViewModelFactory(configProvider, exchangeFactoryProvider, navigatorProvider, homeStarterProvider, subscriptionSourceProvider, authInteractorProvider, resourcesProvider, analyticsProvider, routerProvider, launchStarterProvider, listProvider, authStarterProvider);
  }

  /**
   * The list goes in as the view model's exception handlers, and the arguments follow the
   * constructor's order one to one.
   */
  public static AmbulanceViewModel createComponent(RemoteConfigReader config,
      ExchangeFactory repository, AmbulanceNavigator navigator, HomeStarter starter,
      SubscriptionSource usecase, AuthInteractor interactor, ResourcesProvider resources,
      AnalyticsProvider analytics, ScreenRouter router, LaunchStarter appInfoTool,
      List consts, RequestFactory authStarter) {
    return new AmbulanceViewModel(config, repository, navigator, starter, usecase, interactor, resources, analytics, router, appInfoTool, consts, authStarter);
  }
}
