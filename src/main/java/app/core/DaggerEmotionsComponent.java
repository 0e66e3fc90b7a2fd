/*
 * Wires the mood tracker's three screens over one EmotionsDependencies. The constructor turns six
 * getters into Provider lambdas, and each inject sets a fragment's view model factory. The history
 * and emotion select factories are lambdas taking params that combine provider gets with getters
 * read straight from d. The add note screen's factory comes from NotificationViewModelFactory over
 * a NotificationProvider built from the provider objects themselves.
 */
package app.core;

import java.util.List;

/**
 * The mood tracker's component, generated-style: each fragment gets its view model's factory over
 * the EmotionsDependencies' providers.
 */
public final class DaggerEmotionsComponent {
    private DaggerEmotionsComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private EmotionsDependencies emotionsDependencies;

        private Builder() {
        }

        public Builder emotionsDependencies(EmotionsDependencies emotionsDependencies) {
            // The argument passes through Checks.requireNonNull before it is stored; the builder
            // returns itself for chaining.
            this.emotionsDependencies = (EmotionsDependencies) Checks.requireNonNull(emotionsDependencies);
            return this;
        }

        public EmotionsComponent build() {
            // The field is filled only by emotionsDependencies(), so that call must come before
            // build().
            Checks.checkBuilderRequirement(emotionsDependencies, EmotionsDependencies.class);
            return new EmotionsComponent2Impl(emotionsDependencies);
        }
    }

    private static final class EmotionsComponent2Impl implements EmotionsComponent {
        private final EmotionsDependencies d;
        /**
         * Each provider's get() runs its getter and Checks.requireNonNullFromComponent again. The
         * raw List provider's result is cast to List<ErrorHandler> at each use.
         */
        private final Provider<EmotionsCacheSource> cacheSourceProvider;
        private final Provider<ResourcesProvider> resourcesProvider;
        private final Provider<AnalyticsProvider> analyticsProvider;
        private final Provider<ScreenRouter> routerProvider;
        private final Provider<LaunchStarter> launchStarterProvider;
        private final Provider<List> exceptionHandlersProvider;

        private EmotionsComponent2Impl(EmotionsDependencies d) {
            this.d = d;
            this.cacheSourceProvider = () -> Checks.requireNonNullFromComponent(d.getEmotionsCacheSource());
            this.resourcesProvider = () -> Checks.requireNonNullFromComponent(d.getResourcesProvider());
            this.analyticsProvider = () -> Checks.requireNonNullFromComponent(d.getAnalyticsProvider());
            this.routerProvider = () -> Checks.requireNonNullFromComponent(d.getScreenRouter());
            this.launchStarterProvider = () -> Checks.requireNonNullFromComponent(d.getLaunchStarter());
            this.exceptionHandlersProvider = () -> Checks.requireNonNullFromComponent(d.getItems());
        }

        @Override
        public void inject(HistoryFragment fragment) {
            // The locale provider is read once here, at inject time, while the view model's direct
            // reads of d happen only when the factory lambda runs.
            HistoryFragmentInjector.injectLocaleProvider(fragment, d.getLocaleProvider());
            // params comes from whoever calls the factory; the other ten arguments are resolved at
            // that same moment.
            HistoryFragmentInjector.injectViewModelFactory(fragment, params -> new MoodTrackerViewModel(
                    params,
                    d.getContext(),
                    d.getSystemMessageNotifier(),
                    resourcesProvider.get(),
                    d.getMoodTrackerStarter(),
                    d.getRemoteConfigReader(),
                    cacheSourceProvider.get(),
                    analyticsProvider.get(),
                    routerProvider.get(),
                    launchStarterProvider.get(),
                    (List<ErrorHandler>) exceptionHandlersProvider.get()));
        }

        @Override
        public void inject(EmotionSelectFragment fragment) {
            // Reads getMoodTrackerStarter and getLocaleProvider straight from d at create time,
            // and the rest through the shared providers.
            fragment.viewModelFactory = params -> new EmotionSelectViewModel(
                    params,
                    resourcesProvider.get(),
                    d.getMoodTrackerStarter(),
                    d.getLocaleProvider(),
                    analyticsProvider.get(),
                    routerProvider.get(),
                    launchStarterProvider.get(),
                    (List<ErrorHandler>) exceptionHandlersProvider.get());
        }

        @Override
        public void inject(AddNoteFragment fragment) {
            // NotificationProvider receives the Provider objects rather than their values, so
            // values are fetched only when its providers are called. The get() result is cast to
            // NotificationViewModel.Factory2, a cast checked at run time.
            fragment.viewModelFactory = (NotificationViewModel.Factory2) NotificationViewModelFactory.create(new NotificationProvider(
                    cacheSourceProvider, resourcesProvider, analyticsProvider, routerProvider, launchStarterProvider,
                    exceptionHandlersProvider)).get();
        }
    }
}
