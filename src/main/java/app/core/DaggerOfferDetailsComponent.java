/*
 * Wires the offer details screen. bind hands the fragment, through TrimPathBinder.assignValue, a
 * lambda that builds an OfferDetailsViewModel from its params and nine values read from the
 * dependencies. Nothing is read at bind time: every getter runs again each time the lambda is
 * called, so each view model gets whatever the dependencies return at that moment.
 */
package app.core;

import java.util.List;

/**
 * The offer page's component, generated-style: the fragment gets its view model's factory built
 * on the dependencies.
 */
public final class DaggerOfferDetailsComponent {
    private DaggerOfferDetailsComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private OfferDetailsDependencies dependencyProvider;

        private Builder() {
        }

        public Builder dependencyProvider(OfferDetailsDependencies dependencyProvider) {
            // The builder holds only this field. A second call replaces it, and build() uses
            // whatever is set when it runs.
            this.dependencyProvider = (OfferDetailsDependencies) Checks.requireNonNull(dependencyProvider);
            return this;
        }

        public OfferDetailsComponent build() {
            Checks.checkBuilderRequirement(dependencyProvider, OfferDetailsDependencies.class);
            return new OfferDetailsComponentImpl(dependencyProvider);
        }
    }

    @SuppressWarnings("unchecked")
    private static final class OfferDetailsComponentImpl implements OfferDetailsComponent {
        private final OfferDetailsDependencies d;

        private OfferDetailsComponentImpl(OfferDetailsDependencies d) {
            this.d = d;
        }

        @Override
        public void bind(OfferDetailsFragment instance) {
            // The cast of d.items() to List<ErrorHandler> is unchecked, and the class-level
            // SuppressWarnings covers it.
            TrimPathBinder.assignValue(instance, params -> new OfferDetailsViewModel(
                    params,
                    d.getOfferRepository(),
                    d.getSuspendingSource(),
                    d.getAuthInteractor(),
                    d.telemedKmpRepository(),
                    d.getTelemedScreensStarter(),
                    d.analyticsProvider(),
                    d.router(),
                    d.launchStarter(),
                    (List<ErrorHandler>) d.items()));
        }
    }
}
