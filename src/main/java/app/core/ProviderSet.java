/*
 * Builds a SubscriptionViewModel from seven providers, and each provider is asked for its value on
 * every get call. The constructor and create take the providers in the same order in which
 * newInstance takes the resolved values. get casts each provider's result to the parameter type
 * that newInstance expects. Whether a call returns a new or a cached object depends on each
 * provider, not on this class.
 */
package app.core;

import java.util.List;

public final class ProviderSet {
   public final Provider clientGuestHandlerProvider;
   public final Provider subscriptionSourceProvider;
   public final Provider screenRouterProvider;
   public final Provider safeStrongReferenceProvider;
   public final Provider launchStarterProvider;
   public final Provider appGuidePreferencesSourceProvider;
   public final Provider storeMarketItemsProvider;

   /**
    * The parameter order differs from the field order, so callers must follow this one:
    * subscription source, guest handler, guide preferences, analytics reference, screen router,
    * launch starter, market items.
    */
   public ProviderSet(Provider subscriptionSourceProvider, Provider clientGuestHandlerProvider, Provider appGuidePreferencesSourceProvider, Provider safeStrongReferenceProvider, Provider screenRouterProvider, Provider launchStarterProvider, Provider storeMarketItemsProvider) {
      this.subscriptionSourceProvider = subscriptionSourceProvider;
      this.clientGuestHandlerProvider = clientGuestHandlerProvider;
      this.appGuidePreferencesSourceProvider = appGuidePreferencesSourceProvider;
      this.safeStrongReferenceProvider = safeStrongReferenceProvider;
      this.screenRouterProvider = screenRouterProvider;
      this.launchStarterProvider = launchStarterProvider;
      this.storeMarketItemsProvider = storeMarketItemsProvider;
   }

   public static ProviderSet create(Provider subscriptionSourceProvider, Provider clientGuestHandlerProvider, Provider appGuidePreferencesSourceProvider, Provider safeStrongReferenceProvider, Provider screenRouterProvider, Provider launchStarterProvider, Provider storeMarketItemsProvider) {
      return new ProviderSet(subscriptionSourceProvider, clientGuestHandlerProvider, appGuidePreferencesSourceProvider, safeStrongReferenceProvider, screenRouterProvider, launchStarterProvider, storeMarketItemsProvider);
   }

   /**
    * Builds the view model straight from values that are already resolved, with no providers
    * involved.
    */
   public static SubscriptionViewModel newInstance(SubscriptionSource subscriptionSource, ClientGuestHandler clientGuestHandler, AppGuidePreferencesSource appGuidePreferencesSource, AnalyticsProvider safeStrongReference, ScreenRouter screenRouter, LaunchStarter launchStarter, List storeMarketItems) {
      return new SubscriptionViewModel(subscriptionSource, clientGuestHandler, appGuidePreferencesSource, safeStrongReference, screenRouter, launchStarter, storeMarketItems);
   }

   public SubscriptionViewModel get() {
      // Each value is cast to its parameter type, so a provider that yields the wrong type fails
      // here with ClassCastException before the view model is built.
      return newInstance((SubscriptionSource)this.subscriptionSourceProvider.get(), (ClientGuestHandler)this.clientGuestHandlerProvider.get(), (AppGuidePreferencesSource)this.appGuidePreferencesSourceProvider.get(), (AnalyticsProvider)this.safeStrongReferenceProvider.get(), (ScreenRouter)this.screenRouterProvider.get(), (LaunchStarter)this.launchStarterProvider.get(), (List)this.storeMarketItemsProvider.get());
   }
}
