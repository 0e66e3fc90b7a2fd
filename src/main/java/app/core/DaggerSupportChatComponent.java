/*
 * The builder stores the SupportChatDependencies, and build checks them and passes them to the
 * implementation, whose constructor turns each dependency getter into a Provider lambda. Nothing
 * is read at construction; every get calls the getter again and passes its result through
 * requireNonNullFromComponent. Two fragments are served from the same providers. The chat fragment
 * gets an assisted factory for SupportChatViewModel2, and the appointment organization fragment
 * gets a no-argument factory for its view model.
 */
package app.core;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import java.util.List;

/**
 * The support chat component, generated-style: the chat screen gets the assisted factory of its
 * view model, built over providers that read the {@link SupportChatDependencies} on every get.
 */
public final class DaggerSupportChatComponent {
    private DaggerSupportChatComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * The field is public and not final, so it can also be assigned directly without the
         * setter; build checks whatever value the field holds at that moment.
         */
        public SupportChatDependencies supportChatDependencies;

        public Builder supportChatDependencies(SupportChatDependencies supportChatDependencies) {
            this.supportChatDependencies = (SupportChatDependencies) Checks.requireNonNull(supportChatDependencies);
            return this;
        }

        public SupportChatComponent build() {
            Checks.checkBuilderRequirement(supportChatDependencies, SupportChatDependencies.class);
            return new SupportChatComponentImpl(supportChatDependencies);
        }
    }

    /**
     * All provider fields are public and reassignable; any reassignment changes what later factory
     * calls receive.
     */
    public static final class SupportChatComponentImpl implements SupportChatComponent {
        public Provider<ChatRepository2> chatRepository2Provider;
        public Provider<ChatRepository> chatRepositoryProvider;
        public Provider<SupportTaskRepository> supportTaskRepositoryProvider;
        public Provider<ResourcesProvider> resourcesProvider;
        public Provider<DispatcherProvider> dispatcherProvider;
        public Provider<Registry2> connectivityProvider;
        public Provider<FeedbackStarter> feedbackStarterProvider;
        public Provider<SupportChatStarter> supportChatStarterProvider;
        public Provider<FilesRepository> filesRepositoryProvider;
        public Provider<ScreenLoadAnalyticsTracker> screenLoadAnalyticsTrackerProvider;
        public Provider<SupportChatUnreadObserver> supportChatUnreadObserverProvider;
        public Provider<SystemMessageNotifier> systemMessageNotifierProvider;
        public Provider<FirebaseCrashlytics> firebaseCrashlyticsProvider;
        public Provider<NonFatalExceptionsLogger> nonFatalExceptionsLoggerProvider;
        public Provider<RemoteConfigReader> remoteConfigReaderProvider;
        public Provider<LaunchStarter> launchStarterProvider;
        public Provider<AnalyticsProvider> analyticsProvider;
        public Provider<ScreenRouter> screenRouterProvider;
        /**
         * A raw List type, so the element type is not checked here; the value reaches the view
         * model constructors as the getter returned it.
         */
        public Provider<List> itemsProvider;
        public Provider<AuthRepository2> authRepository2Provider;

        /**
         * All providers are set before the constructor returns, so inject can be called right
         * after build.
         */
        public SupportChatComponentImpl(SupportChatDependencies dependencies) {
            initialize(dependencies);
        }

        public final void initialize(final SupportChatDependencies d) {
            // Each lambda captures d rather than a value, so if a getter returns a different
            // object over time, each get sees the current one.
            this.chatRepository2Provider = () -> Checks.requireNonNullFromComponent(d.getChatRepository2());
            this.chatRepositoryProvider = () -> Checks.requireNonNullFromComponent(d.getChatRepository());
            this.supportTaskRepositoryProvider =
                    () -> Checks.requireNonNullFromComponent(d.getSupportTaskRepository());
            this.resourcesProvider = () -> Checks.requireNonNullFromComponent(d.getResourcesProvider());
            this.dispatcherProvider = () -> Checks.requireNonNullFromComponent(d.getDispatcherProvider());
            this.connectivityProvider = () -> Checks.requireNonNullFromComponent(d.getConnectivityProvider());
            this.feedbackStarterProvider = () -> Checks.requireNonNullFromComponent(d.getFeedbackStarter());
            this.supportChatStarterProvider = () -> Checks.requireNonNullFromComponent(d.getSupportChatStarter());
            this.filesRepositoryProvider = () -> Checks.requireNonNullFromComponent(d.getFilesRepository());
            this.screenLoadAnalyticsTrackerProvider =
                    () -> Checks.requireNonNullFromComponent(d.getScreenLoadAnalyticsTracker());
            this.supportChatUnreadObserverProvider =
                    () -> Checks.requireNonNullFromComponent(d.getSupportChatUnreadObserver());
            this.systemMessageNotifierProvider =
                    () -> Checks.requireNonNullFromComponent(d.getSystemMessageNotifier());
            this.firebaseCrashlyticsProvider = () -> Checks.requireNonNullFromComponent(d.getFirebaseCrashlytics());
            this.nonFatalExceptionsLoggerProvider =
                    () -> Checks.requireNonNullFromComponent(d.getNonFatalExceptionsLogger());
            this.remoteConfigReaderProvider = () -> Checks.requireNonNullFromComponent(d.getRemoteConfigReader());
            this.launchStarterProvider = () -> Checks.requireNonNullFromComponent(d.getLaunchStarter());
            this.analyticsProvider = () -> Checks.requireNonNullFromComponent(d.getAnalyticsProvider());
            this.screenRouterProvider = () -> Checks.requireNonNullFromComponent(d.getScreenRouter());
            this.itemsProvider = () -> Checks.requireNonNullFromComponent(d.getItems());
            this.authRepository2Provider = () -> Checks.requireNonNullFromComponent(d.getAuthRepository2());
        }

        /**
         * The assisted factory: each call builds a new view model for the chat's init params. The
         * dispatcher provider serves both of its dispatcher parameters.
         */
        private SupportChatViewModel2.ChatViewModelFactory viewModelFactory() {
            // The returned lambda captures the providers, not their values, so every create call
            // reads all dependencies afresh. Arguments are evaluated left to right, so the getters
            // run in this order. The dispatcher getter runs twice per view model, at the sixth and
            // tenth positions, and yields two separate objects if getDispatcherProvider returns a
            // new one each call.
            return initParams -> new SupportChatViewModel2(
                    initParams,
                    chatRepository2Provider.get(),
                    chatRepositoryProvider.get(),
                    supportTaskRepositoryProvider.get(),
                    resourcesProvider.get(),
                    dispatcherProvider.get(),
                    connectivityProvider.get(),
                    feedbackStarterProvider.get(),
                    supportChatStarterProvider.get(),
                    dispatcherProvider.get(),
                    filesRepositoryProvider.get(),
                    screenLoadAnalyticsTrackerProvider.get(),
                    supportChatUnreadObserverProvider.get(),
                    systemMessageNotifierProvider.get(),
                    firebaseCrashlyticsProvider.get(),
                    nonFatalExceptionsLoggerProvider.get(),
                    remoteConfigReaderProvider.get(),
                    launchStarterProvider.get(),
                    analyticsProvider.get(),
                    screenRouterProvider.get(),
                    itemsProvider.get());
        }

        @Override
        public void inject(SupportChatFragment fragment) {
            // Each inject builds a new factory object; fragments share only the providers behind
            // it.
            fragment.viewModelFactory = viewModelFactory();
        }

        @Override
        public void inject(AppointmentOrganizationFragment fragment) {
            // Unlike the chat factory, this one takes no init params and reads six providers. Five
            // of them (logger, launch starter, analytics, router, items) are the same ones the
            // chat factory uses. authRepository2Provider is read only here.
            fragment.viewModelFactory = () -> new AppointmentOrganizationViewModelImpl(
                    nonFatalExceptionsLoggerProvider.get(),
                    authRepository2Provider.get(),
                    launchStarterProvider.get(),
                    analyticsProvider.get(),
                    screenRouterProvider.get(),
                    itemsProvider.get());
        }
    }
}
