/*
 * The builder stores the SelectSubscriptionDependencies, and build passes them to the private
 * implementation after a requirement check. Its inject hands the fragment a lambda that creates
 * one view model per call from the init params it is given. The dependencies are read inside that
 * lambda, so every getter runs again each time a view model is made, not when the component is
 * built.
 */
package app.core;

import java.util.List;

/**
 * The subscription choice's component, generated-style: the screen's view model is built over the
 * SelectSubscriptionDependencies for the navigator its caller hands on.
 */
public final class DaggerSelectSubscriptionComponent {
    /**
     * Not instantiable; callers start from builder().
     */
    private DaggerSelectSubscriptionComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private SelectSubscriptionDependencies selectSubscriptionDependencies;

        private Builder() {
        }

        public Builder selectSubscriptionDependencies(SelectSubscriptionDependencies dependencies) {
            // The setter may be called more than once; the last value is the one build uses.
            this.selectSubscriptionDependencies = (SelectSubscriptionDependencies) Checks.requireNonNull(dependencies);
            return this;
        }

        public SelectSubscriptionComponent build() {
            // The requirement check runs before the implementation is created, so a builder whose
            // setter was never called goes through Checks.checkBuilderRequirement first.
            Checks.checkBuilderRequirement(selectSubscriptionDependencies, SelectSubscriptionDependencies.class);
            return new SelectSubscriptionComponentImpl(selectSubscriptionDependencies);
        }
    }

    private static final class SelectSubscriptionComponentImpl implements SelectSubscriptionComponent {
        private final SelectSubscriptionDependencies d;

        private SelectSubscriptionComponentImpl(SelectSubscriptionDependencies d) {
            this.d = d;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void inject(SelectSubscriptionFragment fragment) {
            // The init params come from whoever calls the lambda and sit second in the
            // constructor's arguments, after the subscription source. The items list is cast
            // unchecked to List<ErrorHandler>, which is why the warning is suppressed above.
            ListenerSetters.setListener(fragment, initParams -> new SelectSubscriptionViewModelImpl(
                    Checks.requireNonNullFromComponent(d.getSubscriptionSource()),
                    initParams,
                    Checks.requireNonNullFromComponent(d.getClientGuestHandler()),
                    Checks.requireNonNullFromComponent(d.getAppGuidePreferencesSource()),
                    Checks.requireNonNullFromComponent(d.analyticsProvider()),
                    Checks.requireNonNullFromComponent(d.router()),
                    Checks.requireNonNullFromComponent(d.launchStarter()),
                    (List<ErrorHandler>) Checks.requireNonNullFromComponent(d.items())));
        }
    }
}
