/*
 * Builds an EngineComponent from an EngineDependencies object through a one-field Builder. build
 * checks that the dependencies were set and passes them to Component, whose constructor wires four
 * lazy providers that each read one value from those dependencies on demand. The four providers
 * are combined into a ProviderMap, and LauncherProvider.create turns that map into the provider
 * getEngine reads. Nothing is fetched from the dependencies while the component is being built;
 * each read happens on a provider's get call.
 */
package app.core;

public abstract class ComponentBuilderHolder {

  public static Builder newBuilder() {
    return new Builder();
  }

  public static final class Builder {
    public EngineDependencies appComponent;

    public Builder() {}

    public Builder setAppComponent(EngineDependencies appComponent) {
      // The argument goes through Checks.requireNonNull before it is stored, so a null dependency
      // is handled here rather than at build time.
      this.appComponent = (EngineDependencies) Checks.requireNonNull(appComponent);
      return this;
    }

    public EngineComponent build() {
      // Checks that appComponent holds an EngineDependencies; a Builder whose setter was never
      // called still holds null at this point.
      Checks.requireInstance(appComponent, EngineDependencies.class);
      return new Component(appComponent);
    }
  }

  public static final class Component implements EngineComponent {
    public Provider remoteRepositoryApiProvider;
    public Provider listenerProvider;
    public ProviderMap providerMap;
    public Provider providerScope;
    public Provider setupProviderProvider;
    public final Component component = this;
    public Provider remoteRepositoryEndpointProvider;

    public Component(EngineDependencies appComponent) {
      initialize(appComponent);
    }

    @Override
    public Engine getEngine() {
      // Each call asks providerScope for its value and casts it to Engine; whether the same Engine
      // is returned each time depends on what LauncherProvider.create built.
      return (Engine) providerScope.get();
    }

    public final void initialize(EngineDependencies appComponent) {
      // The four providers must be assigned before ProviderMap.of runs, because that call receives
      // the field values and would otherwise get nulls.
      this.setupProviderProvider = new RouterProvider(appComponent);
      this.remoteRepositoryApiProvider = new RequestFactoryProvider(appComponent);
      this.remoteRepositoryEndpointProvider = new AuthFlowNextActionProviderProvider(appComponent);
      this.listenerProvider = new ListenerProvider(appComponent);
      this.providerMap = ProviderMap.of(setupProviderProvider, remoteRepositoryApiProvider, remoteRepositoryEndpointProvider, listenerProvider);
      // Depends on providerMap being set on the line above; getEngine reads this field.
      this.providerScope = LauncherProvider.create(providerMap);
    }

    /**
     * Each get call reads appComponent.router() again and passes the result through
     * Checks.requireNonNullFromComponent before casting it to ScreenRouter.
     */
    public static final class RouterProvider implements Provider {
      public final EngineDependencies appComponent;

      public RouterProvider(EngineDependencies appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public ScreenRouter get() {
        return (ScreenRouter) Checks.requireNonNullFromComponent(appComponent.router());
      }
    }

    /**
     * Reads appComponent.requestFactory() on every get, with no caching in this class.
     */
    public static final class RequestFactoryProvider implements Provider {
      public final EngineDependencies appComponent;

      public RequestFactoryProvider(EngineDependencies appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public RequestFactory get() {
        return (RequestFactory) Checks.requireNonNullFromComponent(appComponent.requestFactory());
      }
    }

    /**
     * Reads appComponent.authFlowNextActionProvider() on each get and casts the checked result.
     */
    public static final class AuthFlowNextActionProviderProvider implements Provider {
      public final EngineDependencies appComponent;

      public AuthFlowNextActionProviderProvider(EngineDependencies appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public AuthFlowNextActionProvider get() {
        return (AuthFlowNextActionProvider) Checks.requireNonNullFromComponent(appComponent.authFlowNextActionProvider());
      }
    }

    /**
     * Reads appComponent.listener() on each get; the result is checked, then cast to Listener.
     */
    public static final class ListenerProvider implements Provider {
      public final EngineDependencies appComponent;

      public ListenerProvider(EngineDependencies appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public Listener get() {
        return (Listener) Checks.requireNonNullFromComponent(appComponent.listener());
      }
    }
  }
}
