/*
 * Builds HelpViewModel instances for a given PinInitParams, taking the other eight dependencies
 * from providers held in final fields. The static of method only wraps the constructor. get
 * resolves every provider at call time, casts each result to its dependency type and hands them
 * with the params to the static create, which calls the HelpViewModel constructor. Because create
 * is static and takes plain instances, callers that already hold the dependencies can build the
 * view model without any providers.
 */
package app.core;

import java.util.List;

public final class ComponentFactory2 {
  public final Provider supportChatStarterProvider;

  public final Provider items;

  public final Provider requestFactoryProvider;

  public final Provider screenRouterProvider;

  public final Provider analyticsProviderProvider;

  public final Provider launchStarterProvider;

  public final Provider paywallScreenStarterProvider;

  public final Provider clientGuestHandlerProvider;

  /**
   * Parameter order differs from field declaration order: the paywall and guest-handler providers
   * come second and third, and items comes last; of takes the same order.
   */
  public ComponentFactory2(Provider supportChatStarterProvider, Provider paywallScreenStarterProvider,
      Provider clientGuestHandlerProvider, Provider requestFactoryProvider,
      Provider analyticsProviderProvider, Provider screenRouterProvider,
      Provider launchStarterProvider, Provider items) {
    this.supportChatStarterProvider = supportChatStarterProvider;
    this.paywallScreenStarterProvider = paywallScreenStarterProvider;
    this.clientGuestHandlerProvider = clientGuestHandlerProvider;
    this.requestFactoryProvider = requestFactoryProvider;
    this.analyticsProviderProvider = analyticsProviderProvider;
    this.screenRouterProvider = screenRouterProvider;
    this.launchStarterProvider = launchStarterProvider;
    this.items = items;
  }

  /**
   * Each provider is asked again on every call, so whether instances are shared depends on the
   * providers; a provider that returns the wrong type fails here with a ClassCastException.
   */
  public HelpViewModel get(PinInitParams params) {
    return create(params, (SupportChatStarter) supportChatStarterProvider.get(), (PaywallScreenStarter) paywallScreenStarterProvider.get(), (ClientGuestHandler) clientGuestHandlerProvider.get(), (RequestFactory) requestFactoryProvider.get(), (AnalyticsProvider) analyticsProviderProvider.get(), (ScreenRouter) screenRouterProvider.get(), (LaunchStarter) launchStarterProvider.get(), (List) items.get());
  }

  public static ComponentFactory2 of(Provider supportChatStarterProvider,
      Provider paywallScreenStarterProvider, Provider clientGuestHandlerProvider,
      Provider requestFactoryProvider, Provider analyticsProviderProvider,
      Provider screenRouterProvider, Provider launchStarterProvider, Provider items) {
    return new ComponentFactory2(supportChatStarterProvider, paywallScreenStarterProvider, clientGuestHandlerProvider, requestFactoryProvider, analyticsProviderProvider, screenRouterProvider, launchStarterProvider, items);
  }

  /**
   * Arguments pass straight through in the order the HelpViewModel constructor takes them.
   */
  public static HelpViewModel create(PinInitParams params,
      SupportChatStarter supportChatStarter, PaywallScreenStarter paywallScreenStarter,
      ClientGuestHandler clientGuestHandler, RequestFactory requestFactory,
      AnalyticsProvider analyticsProvider, ScreenRouter screenRouter,
      LaunchStarter launchStarter, List items) {
    return new HelpViewModel(params, supportChatStarter, paywallScreenStarter, clientGuestHandler, requestFactory, analyticsProvider, screenRouter, launchStarter, items);
  }
}
