/*
 * Gives each sign-in screen the factory of its view model, over the one AuthDependencies passed to
 * the Builder. build() wraps that object in AuthComponentImpl. Its constructor turns each shared
 * dependency into a Provider lambda that reads d through Checks.requireNonNullFromComponent on
 * every get. Each inject method then sets a factory on the fragment, either directly or through
 * ListenerBinder or DataSourceBinder. The get() calls sit inside that factory, so dependencies are
 * read only when a view model is created, and afresh for each one. Dependencies that only one or
 * two screens use skip the providers and are read from the dependencies field with a cast.
 */
package app.core;

import java.util.List;

/**
 * The sign-in component, generated-style: each sign-in screen gets the factory of its view model,
 * built over providers that read the {@link AuthDependencies} on every get.
 */
public final class DaggerAuthComponent {
    private DaggerAuthComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public AuthDependencies authDependencies;

        public Builder authDependencies(AuthDependencies authDependencies) {
            // Null is rejected through Checks.requireNonNull; a later call replaces the earlier
            // value.
            this.authDependencies = (AuthDependencies) Checks.requireNonNull(authDependencies);
            return this;
        }

        public AuthComponent build() {
            // Checks.checkBuilderRequirement rejects a builder whose authDependencies was never
            // set; each build makes a new AuthComponentImpl.
            Checks.checkBuilderRequirement(authDependencies, AuthDependencies.class);
            return new AuthComponentImpl(authDependencies);
        }
    }

    public static final class AuthComponentImpl implements AuthComponent {
        public final AuthDependencies dependencies;

        /**
         * Providers for the dependencies that several screens share. Each is set once in
         * initialize and caches nothing, so every get calls the AuthDependencies accessor again.
         */
        public Provider<AuthInteractor> authInteractorProvider;
        public Provider<ComponentsProvider> componentsProvider;
        public Provider<ClientGuestHandler> clientGuestHandlerProvider;
        public Provider<ResourcesProvider> resourcesProvider;
        public Provider<SystemMessageNotifier> systemMessageNotifierProvider;
        public Provider<RemoteConfigReader> remoteConfigProvider;
        public Provider<DeviceIdentity> deviceInfoProvider;
        public Provider<NonFatalExceptionsLogger> nonFatalExceptionsLoggerProvider;
        public Provider<RequestFactory> authStarterProvider;
        public Provider<PinStarter> pinStarterProvider;
        public Provider<LaunchStarter> launchStarterProvider;
        public Provider<AnalyticsProvider> analyticsProvider;
        public Provider<ScreenRouter> routerProvider;
        /**
         * Raw List: the element type of getItems is not checked on this path.
         */
        public Provider<List> itemsProvider;

        public AuthComponentImpl(AuthDependencies dependencies) {
            this.dependencies = dependencies;
            // initialize runs before the constructor returns, so all provider fields are set
            // before any inject method can use them.
            initialize(dependencies);
        }

        /**
         * Each lambda captures only d, never another provider, so the order of these assignments
         * does not matter.
         */
        public final void initialize(final AuthDependencies d) {
            this.authInteractorProvider = () -> Checks.requireNonNullFromComponent(d.getAuthInteractor());
            this.componentsProvider = () -> Checks.requireNonNullFromComponent(d.getComponentsProvider());
            this.clientGuestHandlerProvider = () -> Checks.requireNonNullFromComponent(d.getClientGuestHandler());
            this.resourcesProvider = () -> Checks.requireNonNullFromComponent(d.getResourcesProvider());
            this.systemMessageNotifierProvider =
                    () -> Checks.requireNonNullFromComponent(d.getSystemMessageNotifier());
            this.remoteConfigProvider = () -> Checks.requireNonNullFromComponent(d.getRemoteConfig());
            this.deviceInfoProvider = () -> Checks.requireNonNullFromComponent(d.getDeviceInfo());
            this.nonFatalExceptionsLoggerProvider =
                    () -> Checks.requireNonNullFromComponent(d.getNonFatalExceptionsLogger());
            this.authStarterProvider = () -> Checks.requireNonNullFromComponent(d.getAuthStarter());
            this.pinStarterProvider = () -> Checks.requireNonNullFromComponent(d.getPinStarter());
            this.launchStarterProvider = () -> Checks.requireNonNullFromComponent(d.getLaunchStarter());
            this.analyticsProvider = () -> Checks.requireNonNullFromComponent(d.getAnalyticsProvider());
            this.routerProvider = () -> Checks.requireNonNullFromComponent(d.getRouter());
            this.itemsProvider = () -> Checks.requireNonNullFromComponent(d.getItems());
        }

        /** The SMS code entry: its view model takes the number the code went to. */
        @Override
        public void injectLoginScreen(AuthSmsFragment target) {
            // The local is used for dependencies that have no provider, such as the agreements
            // interactor, read only when the factory runs.
            final AuthDependencies d = dependencies;
            // ListenerBinder receives the target and the factory. The get() calls and the read of
            // d run only when that factory is invoked, once per view model.
            ListenerBinder.bind(target, initParams -> new SmsConfirmPresenter(
                    initParams,
                    componentsProvider.get(),
                    resourcesProvider.get(),
                    systemMessageNotifierProvider.get(),
                    authInteractorProvider.get(),
                    (AgreementsInteractor) Checks.requireNonNullFromComponent(d.getAgreementsInteractor()),
                    pinStarterProvider.get(),
                    nonFatalExceptionsLoggerProvider.get(),
                    deviceInfoProvider.get(),
                    analyticsProvider.get(),
                    routerProvider.get(),
                    launchStarterProvider.get(),
                    itemsProvider.get()));
        }

        /** The sign-in success screen after the PIN is set. */
        @Override
        public void injectOtpScreen(AuthSuccessFragment target) {
            final AuthDependencies d = dependencies;
            // Same pattern, but through DataSourceBinder. The thank-you starter and the
            // subscriptions repository are read from d directly and cast.
            DataSourceBinder.assignSource(target, initParams -> new SubscriptionSuccessViewModel(
                    initParams,
                    resourcesProvider.get(),
                    (ThankYouPageStarter) Checks.requireNonNullFromComponent(d.getThankYouPageStarter()),
                    authStarterProvider.get(),
                    remoteConfigProvider.get(),
                    authInteractorProvider.get(),
                    clientGuestHandlerProvider.get(),
                    (SuspendingSource) Checks.requireNonNullFromComponent(d.getSubscriptionsRepository()),
                    analyticsProvider.get(),
                    routerProvider.get(),
                    launchStarterProvider.get(),
                    itemsProvider.get()));
        }

        /** The access-code entry. */
        @Override
        public void injectSettingsScreen(AuthAccessCodeFragment target) {
            final AuthDependencies d = dependencies;
            // The factory is set straight on the field. Its casts run when the factory is invoked
            // and throw ClassCastException if d returns another type.
            target.viewModelFactory = initParams -> new HelpViewModel(
                    initParams,
                    (SupportChatStarter) Checks.requireNonNullFromComponent(d.getSupportChatStarter()),
                    (PaywallScreenStarter) Checks.requireNonNullFromComponent(d.getPaywallStarter()),
                    clientGuestHandlerProvider.get(),
                    authStarterProvider.get(),
                    analyticsProvider.get(),
                    routerProvider.get(),
                    launchStarterProvider.get(),
                    itemsProvider.get());
        }

        /** The sign-in flow's host: its view model takes where to go once the flow ends. */
        @Override
        public void injectSessionScreen(AuthFlowFragment target) {
            final AuthDependencies d = dependencies;
            // Unlike the other factories, initParams goes third here, after the navigator holder
            // and the guest handler.
            target.viewModelFactory = initParams -> new AuthStateViewModel(
                    (Listener) Checks.requireNonNullFromComponent(d.getNavigatorHolder()),
                    clientGuestHandlerProvider.get(),
                    initParams,
                    analyticsProvider.get(),
                    routerProvider.get(),
                    launchStarterProvider.get(),
                    itemsProvider.get());
        }

        /** The phone entry (and the ESIA sign-in it offers). */
        @Override
        public void injectPasswordScreen(AuthNumberInputFragment target) {
            final AuthDependencies d = dependencies;
            // The largest factory here, with seventeen positional arguments; three of them are
            // read from d directly rather than through a provider.
            target.viewModelFactory = initParams -> new EsiaAuthViewModel(
                    initParams,
                    resourcesProvider.get(),
                    systemMessageNotifierProvider.get(),
                    authStarterProvider.get(),
                    remoteConfigProvider.get(),
                    authInteractorProvider.get(),
                    (WebScreenStarter) Checks.requireNonNullFromComponent(d.getWebScreenStarter()),
                    pinStarterProvider.get(),
                    (HomeStarter) Checks.requireNonNullFromComponent(d.getHomeStarter()),
                    clientGuestHandlerProvider.get(),
                    nonFatalExceptionsLoggerProvider.get(),
                    (AuthRepository3) Checks.requireNonNullFromComponent(d.getAuthRepository()),
                    deviceInfoProvider.get(),
                    analyticsProvider.get(),
                    routerProvider.get(),
                    launchStarterProvider.get(),
                    itemsProvider.get());
        }

        /** The country picker of the phone entry. */
        @Override
        public void injectSignUpScreen(AuthCountryFragment target) {
            // The only factory in this class with no parameters; each call still builds a new
            // CountryPickerViewModel.
            target.viewModelFactory = () -> new CountryPickerViewModel(
                    componentsProvider.get(),
                    analyticsProvider.get(),
                    routerProvider.get(),
                    launchStarterProvider.get(),
                    itemsProvider.get());
        }

        /** The personal data form. */
        @Override
        public void injectProfileScreen(YourDataFragment target) {
            final AuthDependencies d = dependencies;
            // Reads the subscriptions repository and the thank-you starter from d, as the success
            // screen does, but in a different argument order.
            target.viewModelFactory = initParams -> new YourDataViewModel(
                    initParams,
                    (SuspendingSource) Checks.requireNonNullFromComponent(d.getSubscriptionsRepository()),
                    systemMessageNotifierProvider.get(),
                    resourcesProvider.get(),
                    (ThankYouPageStarter) Checks.requireNonNullFromComponent(d.getThankYouPageStarter()),
                    analyticsProvider.get(),
                    routerProvider.get(),
                    launchStarterProvider.get(),
                    itemsProvider.get());
        }
    }
}
