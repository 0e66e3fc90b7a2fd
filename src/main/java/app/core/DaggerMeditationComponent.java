/*
 * Builds the meditation feature's component from a MeditationDependencies set and fills the player
 * screen and the meditation fragment. Callers go builder(), setModule, build(); the constructor
 * stores the set and runs initialize once. initialize wraps each needed dependency in a small
 * provider that reads it again on every get(), then builds two creators, one for the player's
 * presenter and one for the meditation view model, that share the analytics, launch starter,
 * router and list providers. Each inject call reads its factory from the matching factory provider
 * at that moment.
 */
package app.core;

import java.util.List;

public abstract class DaggerMeditationComponent {
  /**
   * Returns a new {@link Builder}.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * A builder for {@link MeditationComponent}.
   */
  public static final class Builder {
    public MeditationDependencies module;

    public Builder() {
    }

    /**
     * Sets the given module on the built {@link MeditationComponent}.
     */
    public Builder setModule(MeditationDependencies module) {
      // Casts after Preconditions3.checkNotNull and returns the builder for chaining; a later call
      // replaces the module.
      this.module = (MeditationDependencies) Preconditions3.checkNotNull(module);
      return this;
    }

    /**
     * Returns a new {@link MeditationComponent} created from the current state of this
     * builder.
     */
    public MeditationComponent build() {
      // checkRequirement runs on the stored module before the component is made, so setModule must
      // come first; each build() makes a new AppComponentImpl.
      Preconditions3.checkRequirement(module, MeditationDependencies.class);
      return new AppComponentImpl(module);
    }
  }

  public static final class AppComponentImpl implements MeditationComponent {
    public final AppComponentImpl self = this;

    public Provider hostManagerProvider;

    public Provider analyticsProvider;

    public Provider launchStarterProvider;

    public Provider screenRouterProvider;

    public Provider listProvider;

    /**
     * Built from five providers in initialize; playerPresenterFactoryProvider wraps this one
     * instance.
     */
    public PlayerPresenterCreator playerPresenterCreator;

    public Provider playerPresenterFactoryProvider;

    public Provider appRepositoryProvider;

    public Provider resourcesProvider;

    public Provider systemMessageProvider;

    /**
     * Built from seven providers in initialize; meditationViewModelFactoryProvider wraps this one
     * instance.
     */
    public MeditationViewModelCreator meditationViewModelCreator;

    public Provider meditationViewModelFactoryProvider;

    public final MeditationDependencies dependencies;

    public AppComponentImpl(MeditationDependencies dependencies) {

      this.dependencies = dependencies;
      initialize(dependencies);
    }

    /**
     * Unchecked because the fields are raw Provider types. Providers are assigned before the
     * creators that take them, and both creators get the same analytics, launch starter, router
     * and list provider instances.
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final MeditationDependencies dependencies) {
      this.hostManagerProvider = new HostManagerProvider(dependencies);
      this.analyticsProvider = new AnalyticsInstanceProvider(dependencies);
      this.launchStarterProvider = new LaunchStarterProvider(dependencies);
      this.screenRouterProvider = new ScreenRouterProvider(dependencies);
      this.listProvider = new ListProvider(dependencies);
      // Needs all five providers above, so those assignments must run first.
      this.playerPresenterCreator = PlayerPresenterCreator.create(hostManagerProvider, analyticsProvider, launchStarterProvider, screenRouterProvider, listProvider);
      this.playerPresenterFactoryProvider = PlayerPresenterFactoryProvider.create(playerPresenterCreator);
      this.appRepositoryProvider = new AppRepositoryProvider(dependencies);
      this.resourcesProvider = new ResourcesInstanceProvider(dependencies);
      this.systemMessageProvider = new SystemMessageInstanceProvider(dependencies);
      // Reuses analyticsProvider, launchStarterProvider, screenRouterProvider and listProvider
      // from the player's setup and adds the three assigned just above.
      this.meditationViewModelCreator = MeditationViewModelCreator.create(appRepositoryProvider, resourcesProvider, systemMessageProvider, analyticsProvider, launchStarterProvider, screenRouterProvider, listProvider);
      this.meditationViewModelFactoryProvider = MeditationViewModelFactoryProvider.create(meditationViewModelCreator);
    }

    @Override
    public void inject(PlayerScreen playerScreen) {
      injectPlayerScreen(playerScreen);
    }

    @Override
    public void inject(OpenMeditopiaFragment instance) {
      injectOpenMeditopiaFragment(instance);
    }

    public final PlayerScreen injectPlayerScreen(PlayerScreen instance) {
      // Puts the player's presenter factory in through setPool; the cast expects
      // PlayerPresenter.Factory2, so another type from the provider would fail here at injection
      // time.
      ConfigInjector.setPool(instance, (PlayerPresenter.Factory2) playerPresenterFactoryProvider.get());
      // The audio controller is read from dependencies on each injection through
      // Preconditions3.checkProvided, not through a provider field.
      ConfigInjector.setStorage(instance, (AudioController) Preconditions3.checkProvided(dependencies.getAudioController()));
      return instance;
    }

    public final OpenMeditopiaFragment injectOpenMeditopiaFragment(OpenMeditopiaFragment instance) {
      // The cast expects MeditationViewModel.Factory from the factory provider built at the end of
      // initialize.
      OpenMeditopiaFragmentInjector.setViewModelFactory(instance, (MeditationViewModel.Factory) meditationViewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Each provider here keeps only the dependencies and calls its getter again, through
     * Preconditions3.checkProvided, on every get().
     */
    public static final class HostManagerProvider implements Provider {
      public final MeditationDependencies component;

      public HostManagerProvider(MeditationDependencies component) {
        this.component = component;
      }

      @Override
      public HostManager get() {
        return (HostManager) Preconditions3.checkProvided(component.getHostManager());
      }
    }

    public static final class AnalyticsInstanceProvider implements Provider {
      public final MeditationDependencies component;

      public AnalyticsInstanceProvider(MeditationDependencies component) {
        this.component = component;
      }

      @Override
      public AnalyticsProvider get() {
        return (AnalyticsProvider) Preconditions3.checkProvided(component.getAnalytics());
      }
    }

    public static final class LaunchStarterProvider implements Provider {
      public final MeditationDependencies component;

      public LaunchStarterProvider(MeditationDependencies component) {
        this.component = component;
      }

      @Override
      public LaunchStarter get() {
        return (LaunchStarter) Preconditions3.checkProvided(component.getLaunchStarter());
      }
    }

    public static final class ScreenRouterProvider implements Provider {
      public final MeditationDependencies component;

      public ScreenRouterProvider(MeditationDependencies component) {
        this.component = component;
      }

      @Override
      public ScreenRouter get() {
        return (ScreenRouter) Preconditions3.checkProvided(component.getScreenRouter());
      }
    }

    /**
     * Returns getAdControllers() as a raw List; both creators take this same provider.
     */
    public static final class ListProvider implements Provider {
      public final MeditationDependencies component;

      public ListProvider(MeditationDependencies component) {
        this.component = component;
      }

      @Override
      public List get() {
        return (List) Preconditions3.checkProvided(component.getAdControllers());
      }
    }

    public static final class AppRepositoryProvider implements Provider {
      public final MeditationDependencies component;

      public AppRepositoryProvider(MeditationDependencies component) {
        this.component = component;
      }

      @Override
      public AppRepository get() {
        return (AppRepository) Preconditions3.checkProvided(component.getAppRepository());
      }
    }

    public static final class ResourcesInstanceProvider implements Provider {
      public final MeditationDependencies component;

      public ResourcesInstanceProvider(MeditationDependencies component) {
        this.component = component;
      }

      @Override
      public ResourcesProvider get() {
        return (ResourcesProvider) Preconditions3.checkProvided(component.getResourcesProvider());
      }
    }

    public static final class SystemMessageInstanceProvider implements Provider {
      public final MeditationDependencies component;

      public SystemMessageInstanceProvider(MeditationDependencies component) {
        this.component = component;
      }

      @Override
      public SystemMessageProvider get() {
        return (SystemMessageProvider) Preconditions3.checkProvided(component.getSystemMessageProvider());
      }
    }
  }
}
