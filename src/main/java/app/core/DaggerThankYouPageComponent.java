package app.core;

import java.util.List;

/**
 * The thank-you page's component, generated-style: the fragment gets the factory of its view model
 * (over the ThankYouPageDependencies' providers) and the router.
 */
public final class DaggerThankYouPageComponent {
    private DaggerThankYouPageComponent() {
    }

    public static ThankYouPageComponent.Factory factory() {
        return new Factory();
    }

    private static final class Factory implements ThankYouPageComponent.Factory {
        @Override
        public ThankYouPageComponent create(ThankYouPageDependencies dependencies) {
            Checks.requireNonNull(dependencies);
            return new ThankYouPageComponentImpl(dependencies);
        }
    }

    private static final class ThankYouPageComponentImpl implements ThankYouPageComponent {
        private Provider<LaunchStarter> launchStarterProvider;
        private Provider<AnalyticsProvider> analyticsProvider;
        private Provider<ScreenRouter> routerProvider;
        private Provider<List> itemsProvider;

        private ThankYouPageComponentImpl(ThankYouPageDependencies dependencies) {
            initialize(dependencies);
        }

        /** Every provider reads the dependencies again on each get. */
        private void initialize(final ThankYouPageDependencies d) {
            this.launchStarterProvider = () -> Checks.requireNonNullFromComponent(d.getLaunchStarter());
            this.analyticsProvider = () -> Checks.requireNonNullFromComponent(d.getAnalyticsProvider());
            this.routerProvider = () -> Checks.requireNonNullFromComponent(d.getRouter());
            this.itemsProvider = () -> Checks.requireNonNullFromComponent(d.getItems());
        }

        /** The assisted factory: each call builds a new view model for the given params. */
        private FlowStepViewModel.Factory2 viewModelFactory() {
            return initParams -> new FlowStepViewModel(
                    initParams,
                    launchStarterProvider.get(),
                    analyticsProvider.get(),
                    routerProvider.get(),
                    (List<ErrorHandler>) itemsProvider.get());
        }

        @Override
        public void inject(ThankYouPageFragment fragment) {
            fragment.viewModelFactory = viewModelFactory();
            fragment.router = routerProvider.get();
        }
    }
}
