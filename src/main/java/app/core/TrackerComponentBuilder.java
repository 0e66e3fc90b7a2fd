/*
 * Builds the trackers' component from one TrackerDependencies, then gives each tracker screen a
 * factory for its view model and fills the mark worker's fields. Each provider is a lambda that
 * asks the dependencies again on every get() and passes the result through a component null check,
 * so nothing is cached. Screen factories call the providers only when a view model is made, while
 * the worker's fields are read at injection.
 */
package app.core;

import com.core.team.tracker.impl.service.TrackerMarkWorker;
import java.util.List;

/**
 * The habit trackers' component, generated-style: each screen gets its view model's factory over
 * the TrackerDependencies' providers, and the mark worker its fields.
 */
public final class TrackerComponentBuilder {
    private TrackerComponentBuilder() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private TrackerDependencies trackerDependencies;

        private Builder() {
        }

        public Builder trackerDependencies(TrackerDependencies trackerDependencies) {
            // The argument goes through Checks.requireNonNull before it is stored; build then
            // hands the field and its type to Checks.checkBuilderRequirement before any component
            // is made.
            this.trackerDependencies = (TrackerDependencies) Checks.requireNonNull(trackerDependencies);
            return this;
        }

        public TrackerComponent build() {
            Checks.checkBuilderRequirement(trackerDependencies, TrackerDependencies.class);
            return new TrackerComponentImpl(trackerDependencies);
        }
    }

    private static final class TrackerComponentImpl implements TrackerComponent {
        /**
         * Kept so the inject methods can read the getters that have no provider (host manager,
         * context, resources, locale, request factory, thank-you starter, auth) directly at each
         * use.
         */
        private final TrackerDependencies d;
        private final Provider<TrackerRepository> repositoryProvider;
        private final Provider<TrackerStarter> starterProvider;
        private final Provider<SystemMessageNotifier> notifierProvider;
        private final Provider<AnalyticsProvider> analyticsProvider;
        private final Provider<ScreenRouter> routerProvider;
        private final Provider<LaunchStarter> launchStarterProvider;
        /**
         * Raw List because getItems returns List<*>; each factory casts it unchecked to
         * List<ErrorHandler>, so a wrong element type only shows when a handler is used.
         */
        private final Provider<List> exceptionHandlersProvider;

        private TrackerComponentImpl(TrackerDependencies d) {
            this.d = d;
            // Each get() calls the getter again and checks its result, so a view model made later
            // sees whatever the dependencies return at that moment.
            this.repositoryProvider = () -> Checks.requireNonNullFromComponent(d.getTrackerRepository());
            this.starterProvider = () -> Checks.requireNonNullFromComponent(d.getTrackerStarter());
            this.notifierProvider = () -> Checks.requireNonNullFromComponent(d.getSystemMessageNotifier());
            this.analyticsProvider = () -> Checks.requireNonNullFromComponent(d.getAnalyticsProvider());
            this.routerProvider = () -> Checks.requireNonNullFromComponent(d.getScreenRouter());
            this.launchStarterProvider = () -> Checks.requireNonNullFromComponent(d.getLaunchStarter());
            this.exceptionHandlersProvider = () -> Checks.requireNonNullFromComponent(d.getItems());
        }

        @Override
        public void inject(TrackerStartFragment fragment) {
            // d::getHostManager defers the host manager the same way as the other providers; the
            // fragment's factory is then createModel.
            ModelFactory modelFactory = ModelFactory.create(d::getHostManager, notifierProvider, repositoryProvider,
                    starterProvider, launchStarterProvider, analyticsProvider, routerProvider, exceptionHandlersProvider);
            fragment.viewModelFactory = modelFactory::createModel;
        }

        @Override
        public void injectMarkWorker(TrackerMarkWorker w) {
            // The worker gets values read once, now: the auth interactor straight from d, the
            // repository and analytics through their providers' check.
            w.authInteractor = d.getAuthInteractor();
            w.trackerKmpRepository = repositoryProvider.get();
            w.analyticsProvider = analyticsProvider.get();
        }

        @Override
        public void inject(TrackerCalendarFragment fragment) {
            fragment.localeProvider = d.getLocaleProvider();
            // The locale provider is set at injection, while every call of the factory builds a
            // new calendar view model from the screen's params and freshly read dependencies.
            fragment.viewModelFactory = params -> new TrackerCalendarViewModel(
                    repositoryProvider.get(),
                    starterProvider.get(),
                    notifierProvider.get(),
                    params,
                    launchStarterProvider.get(),
                    analyticsProvider.get(),
                    routerProvider.get(),
                    (List<ErrorHandler>) exceptionHandlersProvider.get());
        }

        @Override
        public void inject(TrackerResultFragment fragment) {
            fragment.viewModelFactory = params -> new TrackerResultViewModel(
                    d.getResourcesProvider(),
                    d.getRequestFactory3(),
                    starterProvider.get(),
                    repositoryProvider.get(),
                    d.getThankYouPageStarter(),
                    params,
                    launchStarterProvider.get(),
                    analyticsProvider.get(),
                    routerProvider.get(),
                    (List<ErrorHandler>) exceptionHandlersProvider.get());
        }

        @Override
        public void inject(NotificationsStartFragment fragment) {
            // This screen receives its factory through DataBinder.setListener instead of a field;
            // the view model itself is built like the edit screen's.
            DataBinder.setListener(fragment, params -> new TrackerTimeViewModel(
                    params,
                    d.getContext(),
                    starterProvider.get(),
                    repositoryProvider.get(),
                    notifierProvider.get(),
                    launchStarterProvider.get(),
                    analyticsProvider.get(),
                    routerProvider.get(),
                    (List<ErrorHandler>) exceptionHandlersProvider.get()));
        }

        @Override
        public void inject(NotificationsEditFragment fragment) {
            // The same arguments in the same order as the TrackerTimeViewModel above: params,
            // context, starter, repository, notifier, launch starter, analytics, router, handlers.
            fragment.viewModelFactory = params -> new TrackerSettingsViewModel(
                    params,
                    d.getContext(),
                    starterProvider.get(),
                    repositoryProvider.get(),
                    notifierProvider.get(),
                    launchStarterProvider.get(),
                    analyticsProvider.get(),
                    routerProvider.get(),
                    (List<ErrorHandler>) exceptionHandlersProvider.get());
        }

        @Override
        public void inject(UsefulHabitsFragment fragment) {
            // This factory takes no params, and the constructor takes the launch starter after the
            // router, unlike the other view models here.
            fragment.viewModelFactory = () -> new UsefulHabitsViewModel(
                    notifierProvider.get(),
                    repositoryProvider.get(),
                    d.getThankYouPageStarter(),
                    d.getHostManager(),
                    d.getResourcesProvider(),
                    d.getRequestFactory3(),
                    analyticsProvider.get(),
                    routerProvider.get(),
                    launchStarterProvider.get(),
                    (List<ErrorHandler>) exceptionHandlersProvider.get());
        }
    }
}
