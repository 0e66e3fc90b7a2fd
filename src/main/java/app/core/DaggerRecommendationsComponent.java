/*
 * Wires five health index screens directly from RecommendationsDependencies, with no provider
 * fields. Each inject gives the fragment a factory whose lambda or method reference calls the
 * getters again every time a view model is built. Three screens build their view models inline.
 * The other two delegate construction: they pass getter references to ScreenViewModelFactory.of
 * and PresenterProviders.of.
 */
package app.core;

import java.util.List;

/**
 * The health index screens' component, generated-style: each fragment gets its view model's
 * factory built on the dependencies.
 */
public final class DaggerRecommendationsComponent {
    private DaggerRecommendationsComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private RecommendationsDependencies recommendationsDependencies;

        private Builder() {
        }

        public Builder recommendationsDependencies(RecommendationsDependencies recommendationsDependencies) {
            this.recommendationsDependencies = (RecommendationsDependencies) Checks.requireNonNull(recommendationsDependencies);
            return this;
        }

        public RecommendationsComponent build() {
            Checks.checkBuilderRequirement(recommendationsDependencies, RecommendationsDependencies.class);
            // Each build() call returns a new component over the same dependencies object.
            return new RecommendationsComponentImpl(recommendationsDependencies);
        }
    }

    @SuppressWarnings("unchecked")
    private static final class RecommendationsComponentImpl implements RecommendationsComponent {
        private final RecommendationsDependencies d;

        private RecommendationsComponentImpl(RecommendationsDependencies d) {
            this.d = d;
        }

        @Override
        public void inject(RecommendationsFragment fragment) {
            // This view model takes no params. All twelve arguments are read again on each call to
            // the factory.
            fragment.viewModelFactory = () -> new RecommendationsViewModel(
                    d.getRecommendationsRepository(),
                    d.getSuspendHandler(),
                    d.getOfferRepository(),
                    d.getTrackerRepository(),
                    d.getResourcesProvider(),
                    d.getRequestFactory3(),
                    d.getTrackerStarter(),
                    d.exchangeFactory(),
                    d.getAnalyticsProvider(),
                    d.getScreenRouter(),
                    d.getLaunchStarter(),
                    (List<ErrorHandler>) d.getItems());
        }

        @Override
        public void inject(RecommendationDetailsFragment fragment) {
            // Getter references are passed, not values, so the built factory reads the
            // dependencies whenever its get runs. The trailing ::get adapts it to the fragment's
            // factory field.
            fragment.viewModelFactory = ScreenViewModelFactory.of(
                    d::getRecommendationsRepository, d::exchangeFactory, d::getSubscriptionSelectionListener,
                    d::getAnalyticsProvider, d::getScreenRouter, d::getLaunchStarter, d::getItems)::get;
        }

        @Override
        public void inject(PersonalRiskDetailsFragment fragment) {
            // Here params is the second constructor argument, after the repository. The other
            // param-taking view models in this file take it first.
            ListenerBinder2.bindListener(fragment, params -> new PersonalRiskViewModel(
                    d.getRecommendationsRepository(),
                    params,
                    d.exchangeFactory(),
                    d.getSubscriptionSelectionListener(),
                    d.getHomeStarter(),
                    d.getRequestFactory3(),
                    d.getResourcesProvider(),
                    d.getAnalyticsProvider(),
                    d.getScreenRouter(),
                    d.getLaunchStarter(),
                    (List<ErrorHandler>) d.getItems()));
        }

        @Override
        public void inject(HealthIndexDetailsFragment fragment) {
            // A new PresenterProviders is made on each inject. The fragment's factory is bound to
            // that instance's buildPresenter method, so the getters run only when a presenter is
            // built.
            PresenterProviders providers = PresenterProviders.of(
                    d::getSuspendHandler, d::getRequestFactory3, d::getHomeStarter, d::getSystemMessageNotifier,
                    d::getResourcesProvider, d::getAnalyticsProvider, d::getScreenRouter, d::getLaunchStarter, d::getItems);
            fragment.viewModelFactory = providers::buildPresenter;
        }

        @Override
        public void inject(HomeRouteFragment fragment) {
            // This is the only screen here that reads getNonFatalExceptionsLogger. It does so on
            // each factory call.
            fragment.viewModelFactory = initParams -> new HomeRouteViewModel(
                    initParams,
                    d.getHomeStarter(),
                    d.getRequestFactory3(),
                    d.getSuspendHandler(),
                    d.getNonFatalExceptionsLogger(),
                    d.getLaunchStarter(),
                    d.getAnalyticsProvider(),
                    d.getScreenRouter(),
                    (List<ErrorHandler>) d.getItems());
        }
    }
}
