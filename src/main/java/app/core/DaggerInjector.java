/*
 * Injects the treatment cycle's two fragments from an AssistingDependencies that the component
 * keeps as given. The builder stores the dependencies, and build wraps them in a new InjectorImpl.
 * Each inject call builds its factory anew. The event details factory calls the dependency getters
 * when a view model is made, not at inject.
 */
package app.core;

import java.util.List;

/**
 * The treatment cycle's component, generated-style: the cycle's fragment gets its view model's
 * factory (through FactoryAdapter), an event's fragment its own and the resources.
 */
public final class DaggerInjector {
    private DaggerInjector() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private AssistingDependencies assistingDependencies;

        private Builder() {
        }

        public Builder assistingDependencies(AssistingDependencies assistingDependencies) {
            this.assistingDependencies = (AssistingDependencies) Checks.requireNonNull(assistingDependencies);
            return this;
        }

        public Injector build() {
            Checks.checkBuilderRequirement(assistingDependencies, AssistingDependencies.class);
            return new InjectorImpl(assistingDependencies);
        }
    }

    private static final class InjectorImpl implements Injector {
        private final AssistingDependencies d;

        private InjectorImpl(AssistingDependencies d) {
            this.d = d;
        }

        @Override
        public void inject(AssistingFragment fragment) {
            // A new AssistingViewModelFactoryImpl and adapter per inject; the adapter's get result
            // is cast, so it must yield an AssistingViewModel.Factory.
            fragment.viewModelFactory = (AssistingViewModel.Factory) FactoryAdapter.create(new AssistingViewModelFactoryImpl(d)).get();
        }

        @Override
        public void inject(AssistingEventDetailsFragment fragment) {
            // Read once, now; each view model's mapper calls getResourcesProvider again, so both
            // hold one instance only if the dependencies return the same one.
            fragment.resourcesProvider = d.getResourcesProvider();
            // Each call builds a new view model with its own AssistingEventMapper; getters pass
            // straight through, without Checks.
            fragment.viewModelFactory = params -> new AssistingEventDetailsViewModel(
                    params,
                    d.getAssistingRepository(),
                    new AssistingEventMapper(d.getRemoteConfigReader(), d.getResourcesProvider()),
                    d.getLaunchStarter(),
                    d.getAnalyticsProvider(),
                    d.getScreenRouter(),
                    (List<ErrorHandler>) d.getItems());
        }
    }
}
