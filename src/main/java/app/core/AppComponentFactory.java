/*
 * Builds the object graph that supplies an ambulance view model factory to an injection target.
 * The Builder takes one AmbulanceDependencies object, and build() creates ComponentImpl. Its
 * initialize method wraps each dependency accessor in a Provider, feeds those providers into
 * AmbulanceViewModelFactory.of, and wraps the resulting factory in a Provider.
 * inject(InjectTarget) then reads that provider and hands the factory to the target through
 * InjectTargetMembersInjector. The providers are created once per component, but the nested ones
 * call back into the dependencies object on every get(), so the component holds no dependency
 * values itself.
 */
package app.core;

import java.util.List;

public abstract class AppComponentFactory {

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the single required dependencies object; setting it again replaces the earlier value.
   */
  public static final class Builder {
    public AmbulanceDependencies appComponent;

    public Builder() {
    }

    public Builder appComponent(AmbulanceDependencies appComponent) {
      // The value goes through Checks.checkNotNull before it is stored, and the builder returns
      // itself so calls can be chained.
      this.appComponent = (AmbulanceDependencies) Checks.checkNotNull(appComponent);
      return this;
    }

    public AmbulanceComponent build() {
      // The field and its expected type are passed to Checks.checkBuilderRequirement before
      // ComponentImpl is constructed, so the requirement is checked before any provider is wired.
      Checks.checkBuilderRequirement(appComponent, AmbulanceDependencies.class);
      // Each build() call creates a new component with its own set of providers.
      return new ComponentImpl(appComponent);
    }
  }

  public static final class ComponentImpl implements AmbulanceComponent {
    public final ComponentImpl componentImpl = this;

    public Provider<RemoteConfigReader> remoteConfigReaderProvider;

    public Provider<ExchangeFactory> exchangeFactoryProvider;

    public Provider<AmbulanceNavigator> ambulanceNavigatorProvider;

    public Provider<HomeStarter> homeStarterProvider;

    public Provider<SubscriptionSource> subscriptionSourceProvider;

    public Provider<AuthInteractor> authInteractorProvider;

    public Provider<ResourcesProvider> resourcesProviderProvider;

    public Provider<AnalyticsProvider> analyticsProviderProvider;

    public Provider<ScreenRouter> screenRouterProvider;

    public Provider<LaunchStarter> launchStarterProvider;

    /**
     * Supplies the raw List returned by subscriptionItems() on the dependencies object.
     */
    public Provider<List> listProvider;

    /**
     * Holds RequestFactory values taken from the dependencies object's authStarter() method.
     */
    public Provider<RequestFactory> authStarterProvider;

    public AmbulanceViewModelFactory ambulanceViewModelFactory;

    /**
     * injectInjectTarget reads the view model factory from this provider, which is built from
     * ambulanceViewModelFactory at the end of initialize.
     */
    public Provider<AmbulanceViewModel.Factory> ambulanceViewModelFactoryProvider;

    public ComponentImpl(AmbulanceDependencies appComponentParam) {
      initialize(appComponentParam);
    }

    @Override
    public void inject(InjectTarget injectTarget) {
      injectInjectTarget(injectTarget);
    }

    /**
     * Order matters here. Every dependency provider must be assigned before
     * AmbulanceViewModelFactory.of receives them, and the factory must exist before it is wrapped
     * in the last step; reordering would pass null providers along.
     */
    public final void initialize(final AmbulanceDependencies appComponentParam) {
      this.remoteConfigReaderProvider = new RemoteConfigReaderProvider(appComponentParam);
      this.exchangeFactoryProvider = new ExchangeFactoryProvider(appComponentParam);
      this.ambulanceNavigatorProvider = new AmbulanceNavigatorProvider(appComponentParam);
      this.homeStarterProvider = new HomeStarterProvider(appComponentParam);
      this.subscriptionSourceProvider = new SubscriptionSourceProvider(appComponentParam);
      this.authInteractorProvider = new AuthInteractorProvider(appComponentParam);
      this.resourcesProviderProvider = new ResourcesProviderProvider(appComponentParam);
      this.analyticsProviderProvider = new AnalyticsProviderProvider(appComponentParam);
      this.screenRouterProvider = new ScreenRouterProvider(appComponentParam);
      this.launchStarterProvider = new LaunchStarterProvider(appComponentParam);
      this.listProvider = new ListProvider(appComponentParam);
      // Unlike the other dependency providers, this method reference calls authStarter() directly,
      // with no Checks.checkNotNullFromComponent step on its result.
      this.authStarterProvider = appComponentParam::authStarter;
      // The twelve providers are passed positionally, and their order has to match the parameter
      // order of AmbulanceViewModelFactory.of.
      this.ambulanceViewModelFactory = AmbulanceViewModelFactory.of(remoteConfigReaderProvider,
          exchangeFactoryProvider, ambulanceNavigatorProvider, homeStarterProvider, subscriptionSourceProvider,
          authInteractorProvider, resourcesProviderProvider, analyticsProviderProvider, screenRouterProvider,
          launchStarterProvider, listProvider, authStarterProvider);
      this.ambulanceViewModelFactoryProvider = ConfigComponentFactory.provideFactory(ambulanceViewModelFactory);
    }

    /**
     * Reads the factory from its provider on each injection, sets it on the instance, and returns
     * that same instance.
     */
    public final InjectTarget injectInjectTarget(InjectTarget instance) {
      InjectTargetMembersInjector.injectFactory(instance, ambulanceViewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Each nested provider keeps the dependencies object. On every get() it calls one accessor and
     * passes the result through Checks.checkNotNullFromComponent, so nothing is stored between
     * calls.
     */
    public static final class RemoteConfigReaderProvider implements Provider<RemoteConfigReader> {
      public final AmbulanceDependencies appComponent;

      public RemoteConfigReaderProvider(AmbulanceDependencies appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public RemoteConfigReader get() {
        return (RemoteConfigReader) Checks.checkNotNullFromComponent(appComponent.remoteConfigReader());
      }
    }

    public static final class ExchangeFactoryProvider implements Provider<ExchangeFactory> {
      public final AmbulanceDependencies appComponent;

      public ExchangeFactoryProvider(AmbulanceDependencies appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public ExchangeFactory get() {
        return (ExchangeFactory) Checks.checkNotNullFromComponent(appComponent.exchangeFactory());
      }
    }

    public static final class AmbulanceNavigatorProvider implements Provider<AmbulanceNavigator> {
      public final AmbulanceDependencies appComponent;

      public AmbulanceNavigatorProvider(AmbulanceDependencies appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public AmbulanceNavigator get() {
        return (AmbulanceNavigator) Checks.checkNotNullFromComponent(appComponent.ambulanceNavigator());
      }
    }

    public static final class HomeStarterProvider implements Provider<HomeStarter> {
      public final AmbulanceDependencies appComponent;

      public HomeStarterProvider(AmbulanceDependencies appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public HomeStarter get() {
        return (HomeStarter) Checks.checkNotNullFromComponent(appComponent.homeStarter());
      }
    }

    public static final class SubscriptionSourceProvider implements Provider<SubscriptionSource> {
      public final AmbulanceDependencies appComponent;

      public SubscriptionSourceProvider(AmbulanceDependencies appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public SubscriptionSource get() {
        return (SubscriptionSource) Checks.checkNotNullFromComponent(appComponent.subscriptionSource());
      }
    }

    public static final class AuthInteractorProvider implements Provider<AuthInteractor> {
      public final AmbulanceDependencies appComponent;

      public AuthInteractorProvider(AmbulanceDependencies appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public AuthInteractor get() {
        return (AuthInteractor) Checks.checkNotNullFromComponent(appComponent.authInteractor());
      }
    }

    public static final class ResourcesProviderProvider implements Provider<ResourcesProvider> {
      public final AmbulanceDependencies appComponent;

      public ResourcesProviderProvider(AmbulanceDependencies appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public ResourcesProvider get() {
        return (ResourcesProvider) Checks.checkNotNullFromComponent(appComponent.resourcesProvider());
      }
    }

    public static final class AnalyticsProviderProvider implements Provider<AnalyticsProvider> {
      public final AmbulanceDependencies appComponent;

      public AnalyticsProviderProvider(AmbulanceDependencies appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public AnalyticsProvider get() {
        return (AnalyticsProvider) Checks.checkNotNullFromComponent(appComponent.analyticsProvider());
      }
    }

    public static final class ScreenRouterProvider implements Provider<ScreenRouter> {
      public final AmbulanceDependencies appComponent;

      public ScreenRouterProvider(AmbulanceDependencies appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public ScreenRouter get() {
        return (ScreenRouter) Checks.checkNotNullFromComponent(appComponent.screenRouter());
      }
    }

    public static final class LaunchStarterProvider implements Provider<LaunchStarter> {
      public final AmbulanceDependencies appComponent;

      public LaunchStarterProvider(AmbulanceDependencies appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public LaunchStarter get() {
        return (LaunchStarter) Checks.checkNotNullFromComponent(appComponent.launchStarter());
      }
    }

    /**
     * Follows the same pattern as the other providers, but the accessor it calls is
     * subscriptionItems() and the result is an untyped List.
     */
    public static final class ListProvider implements Provider<List> {
      public final AmbulanceDependencies appComponent;

      public ListProvider(AmbulanceDependencies appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public List get() {
        return (List) Checks.checkNotNullFromComponent(appComponent.subscriptionItems());
      }
    }
  }
}
