/*
 * Wires the feed details screens over one FeedDetailsDependencies kept in the component. Each of
 * the three factory methods returns a lambda that takes the screen's params and builds a new view
 * model or launcher. Each dependency is read through Checks.requireNonNullFromComponent only at
 * that moment, and exceptionHandlers() supplies the last argument. bindFeedScreen and
 * bindFeedComments store a factory in the fragment's field. bindFeedItem hands the launcher
 * factory and the dependency to CallbackBinder.bindListener.
 */
package app.core;

import java.util.List;

/**
 * The feed details component, generated-style: the doctor call's and the telemedicine
 * consultation's details get their view models' factories, and the anamnesis question its
 * launcher's, over the FeedDetailsDependencies.
 */
public final class DaggerFeedDetailsComponent {
    private DaggerFeedDetailsComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private FeedDetailsDependencies feedDetailsDependencies;

        private Builder() {
        }

        public Builder feedDetailsDependencies(FeedDetailsDependencies feedDetailsDependencies) {
            // The argument passes through Checks.requireNonNull before it is stored; the builder
            // returns itself for chaining.
            this.feedDetailsDependencies = (FeedDetailsDependencies) Checks.requireNonNull(feedDetailsDependencies);
            return this;
        }

        public FeedDetailsComponent build() {
            // The field is filled only by feedDetailsDependencies(), so that call must come before
            // build().
            Checks.checkBuilderRequirement(feedDetailsDependencies, FeedDetailsDependencies.class);
            return new FeedDetailsComponentImpl(feedDetailsDependencies);
        }
    }

    private static final class FeedDetailsComponentImpl implements FeedDetailsComponent {
        private final FeedDetailsDependencies d;

        private FeedDetailsComponentImpl(FeedDetailsDependencies d) {
            this.d = d;
        }

        /**
         * Casts d.list() to List<ErrorHandler> without checking its elements. It is called anew
         * for every view model or launcher, so each gets what d.list() returns at that time.
         */
        @SuppressWarnings("unchecked")
        private List<ErrorHandler> exceptionHandlers() {
            return (List<ErrorHandler>) Checks.requireNonNullFromComponent(d.list());
        }

        /** Each call builds a new view model over the dependencies. */
        private DoctorCallDetailsViewModel.Factory2 doctorCallViewModelFactory() {
            // initParams comes first, then nine dependencies, and the handler list last.
            return initParams -> new DoctorCallDetailsViewModel(initParams,
                    Checks.requireNonNullFromComponent(d.getFeedRepository()),
                    Checks.requireNonNullFromComponent(d.getTherapyInteractor()),
                    Checks.requireNonNullFromComponent(d.getDoctorCallRepository()),
                    Checks.requireNonNullFromComponent(d.getFeedDetailsStarter()),
                    Checks.requireNonNullFromComponent(d.getSystemMessageNotifier()),
                    Checks.requireNonNullFromComponent(d.getResourcesProvider()),
                    Checks.requireNonNullFromComponent(d.getLaunchStarter()),
                    Checks.requireNonNullFromComponent(d.getAnalyticsProvider()),
                    Checks.requireNonNullFromComponent(d.getScreenRouter()),
                    exceptionHandlers());
        }

        private TelemedDetailsViewModelImpl.TelemedDetailsViewModelFactory telemedDetailsViewModelFactory() {
            // Shares identifierSource() and getDoctorChatStarter() with the launcher factory
            // below; each is read again for every create.
            return chatParams -> new TelemedDetailsViewModelImpl(chatParams,
                    Checks.requireNonNullFromComponent(d.getFeedRepository()),
                    Checks.requireNonNullFromComponent(d.getCartService()),
                    Checks.requireNonNullFromComponent(d.getFileStorage()),
                    Checks.requireNonNullFromComponent(d.getTherapyInteractor()),
                    Checks.requireNonNullFromComponent(d.getDoctorChatStarter()),
                    Checks.requireNonNullFromComponent(d.identifierSource()),
                    Checks.requireNonNullFromComponent(d.getTelemedScreensStarter()),
                    Checks.requireNonNullFromComponent(d.getEmcStarter()),
                    Checks.requireNonNullFromComponent(d.getSystemMessageNotifier()),
                    Checks.requireNonNullFromComponent(d.getResourcesProvider()),
                    Checks.requireNonNullFromComponent(d.getAnalyticsProvider()),
                    Checks.requireNonNullFromComponent(d.getScreenRouter()),
                    Checks.requireNonNullFromComponent(d.getLaunchStarter()),
                    exceptionHandlers());
        }

        private TelemedConsultationLauncher.TelemedConsultationLauncherFactory launcherFactory() {
            // Unlike the two view models, the launcher takes its initParams third, after
            // identifierSource and the doctor chat starter.
            return initParams -> new TelemedConsultationLauncher(
                    Checks.requireNonNullFromComponent(d.identifierSource()),
                    Checks.requireNonNullFromComponent(d.getDoctorChatStarter()),
                    initParams,
                    Checks.requireNonNullFromComponent(d.getLaunchStarter()),
                    Checks.requireNonNullFromComponent(d.getAnalyticsProvider()),
                    Checks.requireNonNullFromComponent(d.getScreenRouter()),
                    exceptionHandlers());
        }

        @Override
        public void bindFeedScreen(DoctorCallDetailsFragment instance) {
            instance.viewModelFactory = doctorCallViewModelFactory();
        }

        @Override
        public void bindFeedItem(FeedItemDependency dependency) {
            // No launcher is built here. One is built only when the lambda passed to
            // CallbackBinder.bindListener is called with its params.
            CallbackBinder.bindListener(dependency, launcherFactory());
        }

        @Override
        public void bindFeedPost(FeedPostDependency dependency) {
        }

        @Override
        public void bindFeedComments(TelemedDetailsFragment instance) {
            instance.viewModelFactory = telemedDetailsViewModelFactory();
        }
    }
}
