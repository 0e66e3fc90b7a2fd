/*
 * Builds the injector for the doctor chat screens. A Builder takes one DoctorChatDependencies, and
 * build() wraps it in ComponentImpl. Each inject call then sets a fragment's viewModelFactory
 * field to a new lambda. The lambdas read the dependencies only when a view model is created, so
 * each create calls the getters again. The video lambda also builds fresh TelemedSignalFlow,
 * SessionFactory, UserEventsSourceImpl and HeadsetInteractor objects on each create.
 * setDoctorChatDependencies must be called before build().
 */
package app.core;

import java.util.List;

/**
 * Builds a DoctorChatComponent over the app-level DoctorChatDependencies, as dagger-compiler writes
 * it: the video call's view model factory (VideoCallViewModel.Factory, an assisted factory) takes
 * its bindings from the dependencies on each create.
 */
public final class DaggerDoctorChatComponent {
    private DaggerDoctorChatComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private DoctorChatDependencies doctorChatDependencies;

        private Builder() {
        }

        public Builder setDoctorChatDependencies(DoctorChatDependencies doctorChatDependencies) {
            // The argument goes through Checks.requireNotNull before it is stored, and the builder
            // returns itself so calls can chain.
            this.doctorChatDependencies = (DoctorChatDependencies) Checks.requireNotNull(doctorChatDependencies);
            return this;
        }

        public DoctorChatComponent build() {
            // Only setDoctorChatDependencies fills this field, so a builder that skipped it hands
            // null to Checks.requireSet. The one deps object given here is what every factory from
            // this component reads.
            Checks.requireSet(this.doctorChatDependencies, DoctorChatDependencies.class);
            return new ComponentImpl(this.doctorChatDependencies);
        }
    }

    private static final class ComponentImpl implements DoctorChatComponent {
        private final DoctorChatDependencies deps;

        private ComponentImpl(DoctorChatDependencies deps) {
            this.deps = deps;
        }

        /** The signals of the consultation's chat, over the app's hub connection. */
        private SignallingSource signallingSource() {
            // Each call makes a new TelemedSignalFlow, so each video view model gets its own flow
            // over whatever chatApi() and chatRepository() return at that moment.
            return new TelemedSignalFlow(deps.chatApi(), deps.chatRepository());
        }

        private SessionFactory sessionFactory() {
            return new SessionFactory(deps.chatApi(), null);
        }

        /**
         * The exception handler list is cast through List<?> to List<ErrorHandler> without its
         * elements being checked, which is why unchecked warnings are suppressed.
         */
        @SuppressWarnings("unchecked")
        private VideoCallViewModel.Factory videoCallViewModelFactory() {
            // This lambda is the assisted factory: params is the only argument the caller
            // supplies. The other eighteen are read from deps or built here, and only when the
            // lambda runs.
            return params -> new VideoCallViewModel(
                deps.context(),
                signallingSource(),
                deps.chatRepository(),
                sessionFactory(),
                deps.connectivityProvider(),
                deps.hostManager(),
                deps.accountRepository(),
                new UserEventsSourceImpl(),
                deps.authInteractor(),
                deps.retrofit(),
                params,
                deps.systemMessageProvider(),
                deps.resourcesProvider(),
                new HeadsetInteractor(deps.context()),
                deps.dispatcherProvider(),
                deps.launchStarter(),
                deps.analyticsProvider(),
                deps.screenRouter(),
                (List<ErrorHandler>) (List<?>) deps.exceptionHandlers());
        }

        /** The chat's view model for its init params. */
        @SuppressWarnings("unchecked")
        private SupportChatViewModel3.Factory chatViewModelFactory() {
            return initParams -> new SupportChatViewModel3(
                initParams,
                deps.feedRepository(),
                deps.authInteractor(),
                deps.chatInteractor(),
                deps.supportTaskRepository(),
                deps.resourcesProvider(),
                deps.dispatcherProvider(),
                deps.connectivityRegistry(),
                deps.filesRepository(),
                deps.screenLoadAnalyticsTracker(),
                deps.systemMessageNotifier(),
                deps.firebaseCrashlytics(),
                deps.authStarter(),
                deps.launchStarter(),
                deps.analyticsProvider(),
                deps.screenRouter(),
                (List<ErrorHandler>) (List<?>) deps.exceptionHandlers());
        }

        @Override
        public void inject(DoctorChatFragment doctorChatFragment) {
            // Each inject assigns a newly made factory lambda; the component caches no factory or
            // view model between calls.
            doctorChatFragment.viewModelFactory = chatViewModelFactory();
        }

        @Override
        public void inject(TelemedVideoChatFragment telemedVideoChatFragment) {
            telemedVideoChatFragment.viewModelFactory = videoCallViewModelFactory();
        }
    }
}
