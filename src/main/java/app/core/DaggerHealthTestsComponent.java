/*
 * Supplies two health-test fragments from a single HealthTestsDependencies that the component
 * keeps as given. The builder stores the dependencies, and build wraps them in a new
 * HealthTestsComponentImpl. attachView gives the personal risks fragment a no-argument factory
 * lambda. attachListener instead hands the useful habits fragment to a freshly built tracker
 * component over the same dependencies, which injects it at once.
 */
package app.core;

import java.util.List;

/**
 * The health tests' component, generated-style: the personal risks get their view model's factory;
 * the useful habits are injected as the trackers' component does it.
 */
public final class DaggerHealthTestsComponent {
    private DaggerHealthTestsComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private HealthTestsDependencies healthTestsDependencies;

        private Builder() {
        }

        public Builder healthTestsDependencies(HealthTestsDependencies healthTestsDependencies) {
            this.healthTestsDependencies = (HealthTestsDependencies) Checks.requireNonNull(healthTestsDependencies);
            return this;
        }

        public HealthTestsComponent build() {
            Checks.checkBuilderRequirement(healthTestsDependencies, HealthTestsDependencies.class);
            return new HealthTestsComponentImpl(healthTestsDependencies);
        }
    }

    @SuppressWarnings("unchecked")
    private static final class HealthTestsComponentImpl implements HealthTestsComponent {
        private final HealthTestsDependencies d;

        private HealthTestsComponentImpl(HealthTestsDependencies d) {
            this.d = d;
        }

        @Override
        public void attachView(PersonalRisksFragment view) {
            // The getters run each time the factory is invoked, not here, so each call yields a
            // new PersonalRisksViewModel holding whatever d returns at that moment; the values
            // pass straight through, without Checks.
            view.viewModelFactory = () -> new PersonalRisksViewModel(
                    d.getAuthInteractor(),
                    d.getSubscriptionSource(),
                    d.getRecommendationsRepository(),
                    d.getResourcesProvider(),
                    d.getLocaleProvider(),
                    d.exchangeFactory(),
                    d.getSubscriptionSelectionListener(),
                    d.getAnalyticsProvider(),
                    d.getScreenRouter(),
                    d.getLaunchStarter(),
                    (List<ErrorHandler>) d.getItems());
        }

        @Override
        public void attachListener(UsefulHabitsFragment parentListener) {
            // A new tracker component is built and used on every call, with d serving as its
            // tracker dependencies; injection happens now rather than lazily.
            TrackerComponentBuilder.builder().trackerDependencies(d).build().inject(parentListener);
        }
    }
}
