/*
 * Factory for HealthIndexDetailsViewModel that holds nine Providers, one for each dependency.
 * Given the runtime params, buildPresenter pulls a value from every Provider and passes them, with
 * the params, to the view model constructor. of is a static alternative to the constructor.
 * createPresenter builds the view model from values that are already in hand.
 */
package app.core;

import java.util.List;

public final class PresenterProviders {
  /**
   * Providers are queried on every buildPresenter call and never at construction.
   */
  public final Provider suspendHandlerProvider;

  public final Provider requestFactoryProvider;

  public final Provider homeStarterProvider;

  public final Provider messageNotifierProvider;

  public final Provider resourcesProvider;

  public final Provider analyticsProvider;

  public final Provider routerProvider;

  public final Provider launchStarterProvider;

  public final Provider listProvider;

  /**
   * The argument order must match the field order; because all nine share the Provider type, a
   * swap still compiles and fails only when buildPresenter casts the value.
   */
  public PresenterProviders(Provider suspendHandlerProvider,
      Provider requestFactoryProvider, Provider homeStarterProvider,
      Provider messageNotifierProvider, Provider resourcesProvider,
      Provider analyticsProvider, Provider routerProvider,
      Provider launchStarterProvider, Provider listProvider) {
    this.suspendHandlerProvider = suspendHandlerProvider;
    this.requestFactoryProvider = requestFactoryProvider;
    this.homeStarterProvider = homeStarterProvider;
    this.messageNotifierProvider = messageNotifierProvider;
    this.resourcesProvider = resourcesProvider;
    this.analyticsProvider = analyticsProvider;
    this.routerProvider = routerProvider;
    this.launchStarterProvider = launchStarterProvider;
    this.listProvider = listProvider;
  }

  /**
   * Each provider's value is cast to the type of the matching createPresenter parameter, and the
   * last provider supplies the consts List.
   */
  public HealthIndexDetailsViewModel buildPresenter(HealthIndexDetailsParams params) {
    return createPresenter(params, (SuspendHandler) suspendHandlerProvider.get(), (RequestFactory3) requestFactoryProvider.get(), (HomeStarter) homeStarterProvider.get(), (SystemMessageNotifier) messageNotifierProvider.get(), (ResourcesProvider) resourcesProvider.get(), (AnalyticsProvider) analyticsProvider.get(), (ScreenRouter) routerProvider.get(), (LaunchStarter) launchStarterProvider.get(), (List) listProvider.get());
  }

  public static PresenterProviders of(
      Provider suspendHandlerProvider, Provider requestFactoryProvider,
      Provider homeStarterProvider, Provider messageNotifierProvider,
      Provider resourcesProvider, Provider analyticsProvider,
      Provider routerProvider, Provider launchStarterProvider,
      Provider listProvider) {
    return new PresenterProviders(suspendHandlerProvider, requestFactoryProvider, homeStarterProvider, messageNotifierProvider, resourcesProvider, analyticsProvider, routerProvider, launchStarterProvider, listProvider);
  }

  /**
   * The parameters reach the view model constructor in this same order.
   */
  public static HealthIndexDetailsViewModel createPresenter(HealthIndexDetailsParams params,
      SuspendHandler usecase3, RequestFactory3 usecase4, HomeStarter usecase5,
      SystemMessageNotifier usecase6, ResourcesProvider usecase7, AnalyticsProvider analytics,
      ScreenRouter router, LaunchStarter appInfoTool, List consts) {
    return new HealthIndexDetailsViewModel(params, usecase3, usecase4, usecase5, usecase6, usecase7, analytics, router, appInfoTool, consts);
  }
}
