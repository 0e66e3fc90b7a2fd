/*
 * Hands three fragments the factories that build their view models, all over the one
 * AppGuideDependencies given to the Builder. The calls go in this order: builder(),
 * appGuideDependencies(...), build(), then inject on each fragment. Each inject only assigns a
 * lambda or a method reference to the fragment's viewModelFactory. The dependencies are read from
 * d, each through Checks.requireNonNullFromComponent, when that factory is invoked, not when
 * inject runs. So every view model made reads its dependencies afresh, and the component caches
 * nothing.
 */
package app.core;

import java.util.List;

/**
 * The app guide component, generated-style: the categories page and a category's guide get their
 * view models' factories over the AppGuideDependencies.
 */
public final class DaggerAppGuideComponent {
    private DaggerAppGuideComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private AppGuideDependencies appGuideDependencies;

        private Builder() {
        }

        public Builder appGuideDependencies(AppGuideDependencies appGuideDependencies) {
            // The argument goes through Checks.requireNonNull before it is stored; calling this
            // again replaces the earlier value.
            this.appGuideDependencies = (AppGuideDependencies) Checks.requireNonNull(appGuideDependencies);
            return this;
        }

        public AppGuideComponent build() {
            // Checks.checkBuilderRequirement enforces that appGuideDependencies was called first;
            // each build makes a new implementation over the same dependencies object.
            Checks.checkBuilderRequirement(appGuideDependencies, AppGuideDependencies.class);
            return new AppGuideComponentImpl(appGuideDependencies);
        }
    }

    private static final class AppGuideComponentImpl implements AppGuideComponent {
        private final AppGuideDependencies d;

        private AppGuideComponentImpl(AppGuideDependencies d) {
            this.d = d;
        }

        @SuppressWarnings("unchecked")
        private List<ErrorHandler> exceptionHandlers() {
            // The cast is unchecked: generic types are erased at runtime, so nothing here verifies
            // that the elements of d.items() are ErrorHandler instances.
            return (List<ErrorHandler>) Checks.requireNonNullFromComponent(d.items());
        }

        @Override
        public void inject(AppGuideFragment fragment) {
            // The factory takes no arguments, and each call creates a new AppGuidePresenter with a
            // fresh read of all seven values.
            fragment.viewModelFactory = () -> new AppGuidePresenter(
                    Checks.requireNonNullFromComponent(d.resourcesProvider()),
                    Checks.requireNonNullFromComponent(d.appGuideStarter()),
                    Checks.requireNonNullFromComponent(d.getAppGuidePreferencesSource()),
                    Checks.requireNonNullFromComponent(d.launchStarter()),
                    Checks.requireNonNullFromComponent(d.analyticsProvider()),
                    Checks.requireNonNullFromComponent(d.router()),
                    exceptionHandlers());
        }

        @Override
        public void inject(DetailsFragment fragment) {
            // Every argument except SubscriptionPresenter::new is a supplier, so its read of d,
            // and the exceptionHandlers call, waits until DependencyBundle asks for it.
            DependencyBundle factory = DependencyBundle.create(
                    () -> Checks.requireNonNullFromComponent(d.homeStarter()),
                    () -> Checks.requireNonNullFromComponent(d.getRequestFactory3()),
                    () -> Checks.requireNonNullFromComponent(d.exchangeFactory()),
                    () -> Checks.requireNonNullFromComponent(d.getSuspendHandler()),
                    SubscriptionPresenter::new,
                    () -> Checks.requireNonNullFromComponent(d.launchStarter()),
                    () -> Checks.requireNonNullFromComponent(d.analyticsProvider()),
                    () -> Checks.requireNonNullFromComponent(d.router()),
                    this::exceptionHandlers);
            // The fragment receives a reference to the bundle's build method, so a view model is
            // assembled only when the fragment invokes it.
            fragment.viewModelFactory = factory::build;
        }

        @Override
        public void inject(AppGuideCheckSubscriptionFragment fragment) {
            // The caller's params go first, ahead of the ten values read from d when the factory
            // runs.
            fragment.viewModelFactory = params -> new TelemedViewModel(
                    params,
                    Checks.requireNonNullFromComponent(d.getTelemedScreensStarter()),
                    Checks.requireNonNullFromComponent(d.homeStarter()),
                    Checks.requireNonNullFromComponent(d.telemedKmpRepository()),
                    Checks.requireNonNullFromComponent(d.getSystemMessageProvider()),
                    Checks.requireNonNullFromComponent(d.resourcesProvider()),
                    Checks.requireNonNullFromComponent(d.supportTaskRepository()),
                    Checks.requireNonNullFromComponent(d.launchStarter()),
                    Checks.requireNonNullFromComponent(d.analyticsProvider()),
                    Checks.requireNonNullFromComponent(d.router()),
                    exceptionHandlers());
        }
    }
}
