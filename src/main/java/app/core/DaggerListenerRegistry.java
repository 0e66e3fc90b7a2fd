/*
 * Gives the launch flow's update and welcome fragments their view model factories from one
 * LaunchDependencies. The builder passes the dependencies to the private constructor, which keeps
 * them and runs initialize to build a LargeDependencyBundle from seventeen lazy suppliers.
 * addListener hands out a lambda that asks that bundle for a StartupViewModel on every call.
 * addHandler's lambda builds a LaunchPresenter straight from the dependency getters.
 */
package app.core;

import java.util.List;

/**
 * The launch component, generated-style: the launch screen gets a factory of StartupViewModel
 * (LargeDependencyBundle over the LaunchDependencies' providers), the welcome screen one of
 * LaunchPresenter.
 */
public final class DaggerListenerRegistry implements ListenerRegistry {
    /**
     * Kept because addHandler reads the getters directly rather than through the bundle.
     */
    public final LaunchDependencies launchDependencies;
    /**
     * Public and non-final; initialize assigns it, and the addListener lambda reads it at each
     * invocation, so replacing it also changes factories handed out earlier.
     */
    public LargeDependencyBundle startupViewModelProvider;

    private DaggerListenerRegistry(LaunchDependencies launchDependencies) {
        this.launchDependencies = launchDependencies;
        // Must run here: addListener's factory reads startupViewModelProvider, which is null until
        // initialize sets it.
        initialize(launchDependencies);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Public, and the Builder has no private constructor, so it can also be made with new;
         * build still passes the field through Checks.checkBuilderRequirement.
         */
        public LaunchDependencies launchDependencies;

        public Builder launchDependencies(LaunchDependencies launchDependencies) {
            this.launchDependencies = (LaunchDependencies) Checks.requireNonNull(launchDependencies);
            return this;
        }

        public ListenerRegistry build() {
            Checks.checkBuilderRequirement(launchDependencies, LaunchDependencies.class);
            return new DaggerListenerRegistry(launchDependencies);
        }
    }

    /**
     * Every provider reads the dependencies again on each get, so each view model gets what they
     * hold at that moment.
     */
    public final void initialize(final LaunchDependencies d) {
        // Arguments are positional and must match LargeDependencyBundle.create's order; the bundle
        // receives suppliers, not values, so nothing is read from d at this point.
        this.startupViewModelProvider = LargeDependencyBundle.create(
                () -> Checks.requireNonNullFromComponent(d.getAuthInteractor()),
                () -> Checks.requireNonNullFromComponent(d.getRemoteConfigReader()),
                () -> Checks.requireNonNullFromComponent(d.getPinStarter()),
                () -> Checks.requireNonNullFromComponent(d.getHomeStarter()),
                () -> Checks.requireNonNullFromComponent(d.getSystemMessageProvider()),
                () -> Checks.requireNonNullFromComponent(d.getResourcesProvider()),
                () -> Checks.requireNonNullFromComponent(d.getStateListener()),
                () -> Checks.requireNonNullFromComponent(d.getScreenLoadAnalyticsTracker()),
                () -> Checks.requireNonNullFromComponent(d.getLaunchPreferencesSource()),
                () -> Checks.requireNonNullFromComponent(d.getHomePreferencesSource()),
                () -> Checks.requireNonNullFromComponent(d.getDispatcherProvider()),
                () -> Checks.requireNonNullFromComponent(d.getMainScreenPreferences()),
                () -> Checks.requireNonNullFromComponent(d.getProposalRepository()),
                () -> Checks.requireNonNullFromComponent(d.getLaunchStarter()),
                () -> Checks.requireNonNullFromComponent(d.getAnalyticsProvider()),
                () -> Checks.requireNonNullFromComponent(d.getScreenRouter()),
                () -> Checks.requireNonNullFromComponent(d.getItems()));
    }

    @Override
    public void addListener(UpdateFragment fragment) {
        // The lambda reads the field when invoked, not when the fragment is wired, so a later
        // initialize call reaches fragments already set up.
        fragment.viewModelFactory = () -> startupViewModelProvider.build();
    }

    @Override
    public void addHandler(WelcomeFragment fragment) {
        final LaunchDependencies d = launchDependencies;
        // Each call builds a new presenter; getAuthStarter's value is cast to RequestFactory and
        // the items to a raw List, so a getter returning another type fails with
        // ClassCastException only when this runs.
        fragment.viewModelFactory = () -> new LaunchPresenter(
                (HomeStarter) Checks.requireNonNullFromComponent(d.getHomeStarter()),
                (RequestFactory) Checks.requireNonNullFromComponent(d.getAuthStarter()),
                (AnalyticsProvider) Checks.requireNonNullFromComponent(d.getAnalyticsProvider()),
                (ScreenRouter) Checks.requireNonNullFromComponent(d.getScreenRouter()),
                (LaunchStarter) Checks.requireNonNullFromComponent(d.getLaunchStarter()),
                (List) Checks.requireNonNullFromComponent(d.getItems()));
    }
}
