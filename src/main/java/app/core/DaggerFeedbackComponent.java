/*
 * Gives two feedback result fragments one shared presenter factory, built once per component from
 * seven lazy suppliers over a ComponentProvider. The builder stores the ComponentProvider, and
 * build hands it to a new FeedbackComponentImpl. Its constructor passes
 * HomePresenterFactory.create one lambda per dependency. Each lambda calls the matching
 * ComponentProvider method only when it is invoked, not at construction, and routes the result
 * through Checks.requireNonNullFromComponent.
 */
package app.core;

/**
 * The feedback component, generated-style: both result pages get the presenter's factory over the
 * FeedbackDependencies (ComponentProvider); the in-app review goes through the current activity.
 */
public final class DaggerFeedbackComponent {
    private DaggerFeedbackComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private ComponentProvider componentProvider;

        private Builder() {
        }

        public Builder componentProvider(ComponentProvider componentProvider) {
            this.componentProvider = (ComponentProvider) Checks.requireNonNull(componentProvider);
            return this;
        }

        public FeedbackComponent build() {
            // build can run more than once; each call makes a new component, with its own factory,
            // over the same ComponentProvider.
            Checks.checkBuilderRequirement(componentProvider, ComponentProvider.class);
            return new FeedbackComponentImpl(componentProvider);
        }
    }

    private static final class FeedbackComponentImpl implements FeedbackComponent {
        private final HomePresenterFactory homePresenterFactory;

        private FeedbackComponentImpl(ComponentProvider d) {
            // The second lambda builds a new InAppReviewHelper over activityCallbacks() on every
            // invocation, so no helper is shared between presenters.
            homePresenterFactory = HomePresenterFactory.create(
                    () -> Checks.requireNonNullFromComponent(d.homeStarter()),
                    () -> new InAppReviewHelper(Checks.requireNonNullFromComponent(d.activityCallbacks())),
                    () -> Checks.requireNonNullFromComponent(d.authInteractor()),
                    () -> Checks.requireNonNullFromComponent(d.analyticsProvider()),
                    () -> Checks.requireNonNullFromComponent(d.launchStarter()),
                    () -> Checks.requireNonNullFromComponent(d.router()),
                    () -> Checks.requireNonNullFromComponent(d.items()));
        }

        @Override
        public void setInputListener(TelemedFeedbackResultFragment fragment) {
            // Both fragments get a method reference bound to the same homePresenterFactory, so
            // presenters for either page come from one factory; createWith runs only when the
            // fragment invokes viewModelFactory.
            fragment.viewModelFactory = homePresenterFactory::createWith;
        }

        @Override
        public void setOutputListener(NpsFeedbackResultFragment fragment) {
            fragment.viewModelFactory = homePresenterFactory::createWith;
        }
    }
}
