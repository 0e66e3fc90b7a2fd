/*
 * Builds a FullComponentApi from a ParentComponent and uses it to inject the view model factories
 * into MoreFragment and LoginSettingsFragment. The constructor runs initializeFirst and then
 * initializeSecond: the first creates 23 lazy providers, each reading one dependency from the
 * parent on every get, and builds the MoreViewModelFactory and its wrapping provider; the second
 * adds two more providers and builds the LoginSettingsViewModelFactory, reusing ten providers from
 * the first pass. The order is required because initializeSecond reads fields that only
 * initializeFirst sets. Each inject method asks the matching factory provider for a factory and
 * hands it with the fragment to an injector.
 */
package app.core;

import java.util.List;

public abstract class FullComponentBuilderHolder {

  public static Builder newBuilder() {
    return new Builder();
  }

  public static final class Builder {
    public ParentComponent appComponent;

    public Builder() {}

    public Builder setAppComponent(ParentComponent appComponent) {
      // Stores the parent only after Checks.requireNonNull has seen it, so a null argument is
      // handled at this call.
      this.appComponent = (ParentComponent) Checks.requireNonNull(appComponent);
      return this;
    }

    public FullComponentApi build() {
      // A Builder whose setter was never called still holds null here; this check runs before
      // FullComponent is created.
      Checks.requireInstance(appComponent, ParentComponent.class);
      return new FullComponent(appComponent);
    }
  }

  public static final class FullComponent implements FullComponentApi {
    /**
     * These fields start as null and are set by initializeFirst or initializeSecond during
     * construction; injection reads only mainViewModel2FactoryProvider and delegateFactory.
     */
    public Provider legalInfoStarterProvider;
    public Provider analyticsProviderProvider;
    public Provider provider2Provider;
    public Provider keyStore2Provider;
    public Provider supportChatUnreadProviderProvider;
    public Provider delegateFactory;
    public Provider medicinesStarterProvider;
    public Provider resourcesProviderProvider;
    /**
     * setFactory is the LoginSettingsViewModelFactory built in initializeSecond from twelve
     * providers.
     */
    public LoginSettingsViewModelFactory setFactory;
    public Provider paywallScreenStarterProvider;
    public Provider moreStarterProvider;
    public Provider suspendingSourceProvider;
    public Provider requestFactoryProvider;
    public Provider homeStarterProvider;
    public Provider usefulStarterProvider;
    public Provider cardScreensStarterProvider;
    public Provider listProvider;
    public Provider pinStarterProvider;
    public Provider favoriteDoctorsStarterProvider;
    public Provider trialStubStarterProvider;
    public Provider launchStarterProvider;
    public Provider logoutInteractorProvider;
    public Provider chatApi2Provider;
    public Provider mainViewModel2FactoryProvider;
    public Provider remoteConfigReaderProvider;
    public Provider supportChatStarterProvider;
    /**
     * mapFactory is the MoreViewModelFactory built in initializeFirst from twenty providers;
     * mainViewModel2FactoryProvider wraps it.
     */
    public MoreViewModelFactory mapFactory;
    public Provider screenRouterProvider;
    public final FullComponent fullComponent = this;
    public Provider accountRepository2Provider;

    public FullComponent(ParentComponent appComponent) {
      // initializeFirst must run first, since initializeSecond passes keyStore2Provider,
      // chatApi2Provider, logoutInteractorProvider and seven other first-pass fields to its
      // factory.
      initializeFirst(appComponent);
      initializeSecond(appComponent);
    }

    public final void initializeFirst(ParentComponent appComponent) {
      // Every provider field below is assigned before MoreViewModelFactory.create reads it; moving
      // an assignment after that call would pass null into the factory.
      this.accountRepository2Provider = new AccountRepository2Provider(appComponent);
      this.remoteConfigReaderProvider = new RemoteConfigReaderProvider(appComponent);
      this.resourcesProviderProvider = new ResourcesProviderProvider(appComponent);
      this.usefulStarterProvider = new UsefulStarterProvider(appComponent);
      this.medicinesStarterProvider = new MedicinesStarterProvider(appComponent);
      this.legalInfoStarterProvider = new LegalInfoStarterProvider(appComponent);
      this.cardScreensStarterProvider = new CardScreensStarterProvider(appComponent);
      this.supportChatStarterProvider = new SupportChatStarterProvider(appComponent);
      this.paywallScreenStarterProvider = new PaywallScreenStarterProvider(appComponent);
      this.favoriteDoctorsStarterProvider = new FavoriteDoctorsStarterProvider(appComponent);
      this.requestFactoryProvider = new RequestFactoryProvider(appComponent);
      this.trialStubStarterProvider = new TrialStubStarterProvider(appComponent);
      this.moreStarterProvider = new MoreStarterProvider(appComponent);
      this.provider2Provider = new Provider2Provider(appComponent);
      this.supportChatUnreadProviderProvider = new SupportChatUnreadProviderProvider(appComponent);
      this.suspendingSourceProvider = new SuspendingSourceProvider(appComponent);
      this.analyticsProviderProvider = new AnalyticsProviderProvider(appComponent);
      this.screenRouterProvider = new ScreenRouterProvider(appComponent);
      this.launchStarterProvider = new LaunchStarterProvider(appComponent);
      this.listProvider = new ListProvider(appComponent);
      // All twenty arguments have the static type Provider, so the compiler accepts any order; the
      // order here must match the create method's parameter order or a dependency is wired to the
      // wrong slot.
      this.mapFactory = MoreViewModelFactory.create(accountRepository2Provider, remoteConfigReaderProvider, resourcesProviderProvider, usefulStarterProvider, medicinesStarterProvider, legalInfoStarterProvider, cardScreensStarterProvider, supportChatStarterProvider, paywallScreenStarterProvider, favoriteDoctorsStarterProvider, requestFactoryProvider, trialStubStarterProvider, moreStarterProvider, provider2Provider, supportChatUnreadProviderProvider, suspendingSourceProvider, analyticsProviderProvider, screenRouterProvider, launchStarterProvider, listProvider);
      // Wraps the view model factory in a provider that doInjectMoreFragment later calls get on.
      this.mainViewModel2FactoryProvider = MoreViewModelFactoryImpl.create(mapFactory);
      // These three providers are only used by the LoginSettingsViewModelFactory built in
      // initializeSecond, but are created here.
      this.keyStore2Provider = new KeyStore2Provider(appComponent);
      this.chatApi2Provider = new ChatApi2Provider(appComponent);
      this.logoutInteractorProvider = new LogoutInteractorProvider(appComponent);
    }

    public final void initializeSecond(ParentComponent appComponent) {
      // pinStarterProvider and homeStarterProvider are the only providers created in this pass.
      this.pinStarterProvider = new PinStarterProvider(appComponent);
      this.homeStarterProvider = new HomeStarterProvider(appComponent);
      // Ten of the twelve providers come from initializeFirst, so this line depends on that method
      // having already run; as with the other factory, all arguments are typed Provider and their
      // order must match create's parameters.
      this.setFactory = LoginSettingsViewModelFactory.create(keyStore2Provider, chatApi2Provider, logoutInteractorProvider, pinStarterProvider, homeStarterProvider, moreStarterProvider, supportChatStarterProvider, accountRepository2Provider, analyticsProviderProvider, screenRouterProvider, launchStarterProvider, listProvider);
      // delegateFactory is the provider doInjectLoginSettings reads.
      this.delegateFactory = LoginSettingsViewModelFactoryImpl.create(setFactory);
    }

    @Override
    public void injectMoreFragment(MoreFragment fragment) {
      // Delegates to doInjectMoreFragment and discards the returned fragment.
      doInjectMoreFragment(fragment);
    }

    @Override
    public void injectLoginSettings(LoginSettingsFragment fragment) {
      doInjectLoginSettings(fragment);
    }

    public final LoginSettingsFragment doInjectLoginSettings(LoginSettingsFragment instance) {
      // The object from delegateFactory.get() is cast to MoreViewModel.Factory; a value of another
      // type fails here with ClassCastException.
      FragmentInjector.inject(instance, (MoreViewModel.Factory) delegateFactory.get());
      return instance;
    }

    public final MoreFragment doInjectMoreFragment(MoreFragment instance) {
      // Fetches a factory from mainViewModel2FactoryProvider on each injection and casts it to
      // MoreTabViewModelImpl.Factory before injecting.
      ViewModelInjector.inject(instance, (MoreTabViewModelImpl.Factory) mainViewModel2FactoryProvider.get());
      return instance;
    }

    /**
     * Reads parent.accountRepository2() on every get; this provider feeds both view model
     * factories.
     */
    public static final class AccountRepository2Provider implements Provider {
      public final ParentComponent parent;

      public AccountRepository2Provider(ParentComponent parent) {
        this.parent = parent;
      }

      @Override
      public AccountRepository2 get() {
        return (AccountRepository2) Checks.requireNonNullFromComponent(parent.accountRepository2());
      }
    }

    /**
     * Reads parent.remoteConfigReader() on each get; used only by the MoreViewModelFactory.
     */
    public static final class RemoteConfigReaderProvider implements Provider {
      public final ParentComponent parent;

      public RemoteConfigReaderProvider(ParentComponent parent) {
        this.parent = parent;
      }

      @Override
      public RemoteConfigReader get() {
        return (RemoteConfigReader) Checks.requireNonNullFromComponent(parent.remoteConfigReader());
      }
    }

    /**
     * Reads parent.resourcesProvider() on each get; used only by the MoreViewModelFactory.
     */
    public static final class ResourcesProviderProvider implements Provider {
      public final ParentComponent parent;

      public ResourcesProviderProvider(ParentComponent parent) {
        this.parent = parent;
      }

      @Override
      public ResourcesProvider get() {
        return (ResourcesProvider) Checks.requireNonNullFromComponent(parent.resourcesProvider());
      }
    }

    /**
     * Reads parent.usefulStarter() on each get; passed only to the MoreViewModelFactory.
     */
    public static final class UsefulStarterProvider implements Provider {
      public final ParentComponent parent;

      public UsefulStarterProvider(ParentComponent parent) {
        this.parent = parent;
      }

      @Override
      public UsefulStarter get() {
        return (UsefulStarter) Checks.requireNonNullFromComponent(parent.usefulStarter());
      }
    }

    /**
     * Reads parent.medicinesStarter() on each get; passed only to the MoreViewModelFactory.
     */
    public static final class MedicinesStarterProvider implements Provider {
      public final ParentComponent parent;

      public MedicinesStarterProvider(ParentComponent parent) {
        this.parent = parent;
      }

      @Override
      public MedicinesStarter get() {
        return (MedicinesStarter) Checks.requireNonNullFromComponent(parent.medicinesStarter());
      }
    }

    /**
     * Reads parent.legalInfoStarter() on each get; used only by the MoreViewModelFactory.
     */
    public static final class LegalInfoStarterProvider implements Provider {
      public final ParentComponent parent;

      public LegalInfoStarterProvider(ParentComponent parent) {
        this.parent = parent;
      }

      @Override
      public LegalInfoStarter get() {
        return (LegalInfoStarter) Checks.requireNonNullFromComponent(parent.legalInfoStarter());
      }
    }

    /**
     * Reads parent.cardScreensStarter() on each get; used only by the MoreViewModelFactory.
     */
    public static final class CardScreensStarterProvider implements Provider {
      public final ParentComponent parent;

      public CardScreensStarterProvider(ParentComponent parent) {
        this.parent = parent;
      }

      @Override
      public CardScreensStarter get() {
        return (CardScreensStarter) Checks.requireNonNullFromComponent(parent.cardScreensStarter());
      }
    }

    /**
     * Reads parent.supportChatStarter() on each get; shared by both view model factories.
     */
    public static final class SupportChatStarterProvider implements Provider {
      public final ParentComponent parent;

      public SupportChatStarterProvider(ParentComponent parent) {
        this.parent = parent;
      }

      @Override
      public SupportChatStarter get() {
        return (SupportChatStarter) Checks.requireNonNullFromComponent(parent.supportChatStarter());
      }
    }

    /**
     * Reads parent.paywallScreenStarter() on each get; passed only to the MoreViewModelFactory.
     */
    public static final class PaywallScreenStarterProvider implements Provider {
      public final ParentComponent parent;

      public PaywallScreenStarterProvider(ParentComponent parent) {
        this.parent = parent;
      }

      @Override
      public PaywallScreenStarter get() {
        return (PaywallScreenStarter) Checks.requireNonNullFromComponent(parent.paywallScreenStarter());
      }
    }

    /**
     * Reads parent.favoriteDoctorsStarter() on each get; used only by the MoreViewModelFactory.
     */
    public static final class FavoriteDoctorsStarterProvider implements Provider {
      public final ParentComponent parent;

      public FavoriteDoctorsStarterProvider(ParentComponent parent) {
        this.parent = parent;
      }

      @Override
      public FavoriteDoctorsStarter get() {
        return (FavoriteDoctorsStarter) Checks.requireNonNullFromComponent(parent.favoriteDoctorsStarter());
      }
    }

    /**
     * Reads parent.requestFactory() on each get; used only by the MoreViewModelFactory.
     */
    public static final class RequestFactoryProvider implements Provider {
      public final ParentComponent parent;

      public RequestFactoryProvider(ParentComponent parent) {
        this.parent = parent;
      }

      @Override
      public RequestFactory get() {
        return (RequestFactory) Checks.requireNonNullFromComponent(parent.requestFactory());
      }
    }

    /**
     * Reads parent.trialStubStarter() on each get; passed only to the MoreViewModelFactory.
     */
    public static final class TrialStubStarterProvider implements Provider {
      public final ParentComponent parent;

      public TrialStubStarterProvider(ParentComponent parent) {
        this.parent = parent;
      }

      @Override
      public TrialStubStarter get() {
        return (TrialStubStarter) Checks.requireNonNullFromComponent(parent.trialStubStarter());
      }
    }

    /**
     * Reads parent.moreStarter() on each get; shared by both view model factories.
     */
    public static final class MoreStarterProvider implements Provider {
      public final ParentComponent parent;

      public MoreStarterProvider(ParentComponent parent) {
        this.parent = parent;
      }

      @Override
      public MoreStarter get() {
        return (MoreStarter) Checks.requireNonNullFromComponent(parent.moreStarter());
      }
    }

    /**
     * Reads parent.provider2() on each get; used only by the MoreViewModelFactory.
     */
    public static final class Provider2Provider implements Provider {
      public final ParentComponent parent;

      public Provider2Provider(ParentComponent parent) {
        this.parent = parent;
      }

      @Override
      public Provider2 get() {
        return (Provider2) Checks.requireNonNullFromComponent(parent.provider2());
      }
    }

    /**
     * Reads parent.supportChatUnreadProvider() on each get; used only by the MoreViewModelFactory.
     */
    public static final class SupportChatUnreadProviderProvider implements Provider {
      public final ParentComponent parent;

      public SupportChatUnreadProviderProvider(ParentComponent parent) {
        this.parent = parent;
      }

      @Override
      public SupportChatUnreadProvider get() {
        return (SupportChatUnreadProvider) Checks.requireNonNullFromComponent(parent.supportChatUnreadProvider());
      }
    }

    /**
     * Reads parent.suspendingSource() on each get; passed only to the MoreViewModelFactory.
     */
    public static final class SuspendingSourceProvider implements Provider {
      public final ParentComponent parent;

      public SuspendingSourceProvider(ParentComponent parent) {
        this.parent = parent;
      }

      @Override
      public SuspendingSource get() {
        return (SuspendingSource) Checks.requireNonNullFromComponent(parent.suspendingSource());
      }
    }

    /**
     * Reads parent.analyticsProvider() on each get; shared by both view model factories.
     */
    public static final class AnalyticsProviderProvider implements Provider {
      public final ParentComponent parent;

      public AnalyticsProviderProvider(ParentComponent parent) {
        this.parent = parent;
      }

      @Override
      public AnalyticsProvider get() {
        return (AnalyticsProvider) Checks.requireNonNullFromComponent(parent.analyticsProvider());
      }
    }

    /**
     * Reads parent.screenRouter() on each get; shared by both view model factories.
     */
    public static final class ScreenRouterProvider implements Provider {
      public final ParentComponent parent;

      public ScreenRouterProvider(ParentComponent parent) {
        this.parent = parent;
      }

      @Override
      public ScreenRouter get() {
        return (ScreenRouter) Checks.requireNonNullFromComponent(parent.screenRouter());
      }
    }

    /**
     * Reads parent.launchStarter() on each get; shared by both view model factories.
     */
    public static final class LaunchStarterProvider implements Provider {
      public final ParentComponent parent;

      public LaunchStarterProvider(ParentComponent parent) {
        this.parent = parent;
      }

      @Override
      public LaunchStarter get() {
        return (LaunchStarter) Checks.requireNonNullFromComponent(parent.launchStarter());
      }
    }

    /**
     * Reads parent.list() on each get and shares it with both factories; the cast to raw List
     * checks nothing about the element type.
     */
    public static final class ListProvider implements Provider {
      public final ParentComponent parent;

      public ListProvider(ParentComponent parent) {
        this.parent = parent;
      }

      @Override
      public List get() {
        return (List) Checks.requireNonNullFromComponent(parent.list());
      }
    }

    /**
     * Reads parent.keyStore2() on each get; used only by the LoginSettingsViewModelFactory.
     */
    public static final class KeyStore2Provider implements Provider {
      public final ParentComponent parent;

      public KeyStore2Provider(ParentComponent parent) {
        this.parent = parent;
      }

      @Override
      public KeyStore2 get() {
        return (KeyStore2) Checks.requireNonNullFromComponent(parent.keyStore2());
      }
    }

    /**
     * Reads parent.chatApi2() on each get; used only by the LoginSettingsViewModelFactory.
     */
    public static final class ChatApi2Provider implements Provider {
      public final ParentComponent parent;

      public ChatApi2Provider(ParentComponent parent) {
        this.parent = parent;
      }

      @Override
      public ChatApi2 get() {
        return (ChatApi2) Checks.requireNonNullFromComponent(parent.chatApi2());
      }
    }

    /**
     * Reads parent.logoutInteractor() on each get; used only by the LoginSettingsViewModelFactory.
     */
    public static final class LogoutInteractorProvider implements Provider {
      public final ParentComponent parent;

      public LogoutInteractorProvider(ParentComponent parent) {
        this.parent = parent;
      }

      @Override
      public LogoutInteractor get() {
        return (LogoutInteractor) Checks.requireNonNullFromComponent(parent.logoutInteractor());
      }
    }

    /**
     * Reads parent.pinStarter() on each get; created in initializeSecond for the
     * LoginSettingsViewModelFactory.
     */
    public static final class PinStarterProvider implements Provider {
      public final ParentComponent parent;

      public PinStarterProvider(ParentComponent parent) {
        this.parent = parent;
      }

      @Override
      public PinStarter get() {
        return (PinStarter) Checks.requireNonNullFromComponent(parent.pinStarter());
      }
    }

    /**
     * Reads parent.homeStarter() on each get; created in initializeSecond for the
     * LoginSettingsViewModelFactory.
     */
    public static final class HomeStarterProvider implements Provider {
      public final ParentComponent parent;

      public HomeStarterProvider(ParentComponent parent) {
        this.parent = parent;
      }

      @Override
      public HomeStarter get() {
        return (HomeStarter) Checks.requireNonNullFromComponent(parent.homeStarter());
      }
    }
  }
}
