/*
 * Wires the five PIN screens from one PinDependencies object. The constructor stores that object
 * and builds ten lambda providers, each of which calls its getter again on every get. Getters that
 * only some screens need have no provider field; the view model lambdas read them from the stored
 * dependencies instead. Each inject method assigns a factory whose lambda makes all its reads when
 * called. Two screens also receive the biometric wrapper directly, read once at inject.
 */
package app.core;

import java.util.List;

/**
 * The PIN component, generated-style: each PIN screen gets the factory of its view model, built
 * over providers that read the {@link PinDependencies} on every get.
 */
public final class DaggerPinComponent {
    private DaggerPinComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public PinDependencies pinDependencies;

        public Builder pinDependencies(PinDependencies pinDependencies) {
            this.pinDependencies = (PinDependencies) Checks.requireNonNull(pinDependencies);
            return this;
        }

        public PinComponent build() {
            // build() may be called more than once. Each call returns a new component over the
            // same dependencies object.
            Checks.checkBuilderRequirement(pinDependencies, PinDependencies.class);
            return new PinComponentImpl(pinDependencies);
        }
    }

    public static final class PinComponentImpl implements PinComponent {
        public final PinDependencies dependencies;

        public Provider<AuthInteractor> authInteractorProvider;
        public Provider<ResourcesProvider> resourcesProvider;
        public Provider<KeyStore2> biometricPromptWrapperProvider;
        public Provider<PinStarter> pinStarterProvider;
        public Provider<HomeStarter> homeStarterProvider;
        public Provider<NonFatalExceptionsLogger> nonFatalExceptionsLoggerProvider;
        public Provider<LaunchStarter> launchStarterProvider;
        public Provider<AnalyticsProvider> analyticsProvider;
        public Provider<ScreenRouter> screenRouterProvider;
        public Provider<List> itemsProvider;

        public PinComponentImpl(PinDependencies dependencies) {
            // The dependencies are kept in a field as well as handed to initialize, because the
            // inject methods read getters that have no provider field.
            this.dependencies = dependencies;
            initialize(dependencies);
        }

        /**
         * The lambdas capture d, so each get calls the matching getter again and nothing is cached
         * between calls.
         */
        public final void initialize(final PinDependencies d) {
            this.authInteractorProvider = () -> Checks.requireNonNullFromComponent(d.getAuthInteractor());
            this.resourcesProvider = () -> Checks.requireNonNullFromComponent(d.getResourcesProvider());
            this.biometricPromptWrapperProvider =
                    () -> Checks.requireNonNullFromComponent(d.getBiometricPromptWrapper());
            this.pinStarterProvider = () -> Checks.requireNonNullFromComponent(d.getPinStarter());
            this.homeStarterProvider = () -> Checks.requireNonNullFromComponent(d.getHomeStarter());
            this.nonFatalExceptionsLoggerProvider =
                    () -> Checks.requireNonNullFromComponent(d.getNonFatalExceptionsLogger());
            this.launchStarterProvider = () -> Checks.requireNonNullFromComponent(d.getLaunchStarter());
            this.analyticsProvider = () -> Checks.requireNonNullFromComponent(d.getAnalyticsProvider());
            this.screenRouterProvider = () -> Checks.requireNonNullFromComponent(d.getScreenRouter());
            this.itemsProvider = () -> Checks.requireNonNullFromComponent(d.getItems());
        }

        /** The set-PIN screen: its view model takes the screen's init params. */
        @Override
        public void injectPinFragment(SetPinFragment target) {
            // getAuthStarter is read inside the lambda and cast to RequestFactory. It has no
            // provider field because only this screen uses it.
            target.viewModelFactory = initParams -> new PinSetupViewModel(
                    initParams,
                    authInteractorProvider.get(),
                    resourcesProvider.get(),
                    biometricPromptWrapperProvider.get(),
                    pinStarterProvider.get(),
                    (RequestFactory) Checks.requireNonNullFromComponent(dependencies.getAuthStarter()),
                    nonFatalExceptionsLoggerProvider.get(),
                    launchStarterProvider.get(),
                    analyticsProvider.get(),
                    screenRouterProvider.get(),
                    itemsProvider.get());
        }

        /** The unlock screen: the PIN entry and the fingerprint prompt. */
        @Override
        public void injectPinViewModel(EnterPinFragment target) {
            // The lambda captures this local. Because dependencies is final, this is the same
            // object the providers read.
            final PinDependencies d = dependencies;
            target.viewModelFactory = () -> new PinCodeViewModel(
                    authInteractorProvider.get(),
                    (AccountRepository) Checks.requireNonNullFromComponent(d.getAccountRepository()),
                    (SubscriptionDataSource) Checks.requireNonNullFromComponent(d.getSubscriptionDataSource()),
                    resourcesProvider.get(),
                    biometricPromptWrapperProvider.get(),
                    (DynamicLinkHandler) Checks.requireNonNullFromComponent(d.getDynamicLinkHandler()),
                    (ChatHandler) Checks.requireNonNullFromComponent(d.getChatHandler()),
                    (LogoutInteractor) Checks.requireNonNullFromComponent(d.getLogoutInteractor()),
                    homeStarterProvider.get(),
                    nonFatalExceptionsLoggerProvider.get(),
                    launchStarterProvider.get(),
                    analyticsProvider.get(),
                    screenRouterProvider.get(),
                    itemsProvider.get());
            // This value is read separately from the wrapper handed to the view model. Both come
            // from getBiometricPromptWrapper, so whether they are the same object depends on that
            // getter.
            target.biometricPromptWrapper = biometricPromptWrapperProvider.get();
        }

        /** The current-PIN check before the PIN is changed. */
        @Override
        public void injectPinActivity(ConfirmPinFragment target) {
            final PinDependencies d = dependencies;
            // This screen is bound through InjectorHelper.bindCallback instead of a field
            // assignment. ConfirmPinViewModel takes no params, and it reads getAccountRepository2
            // and getChatApi rather than the getters the unlock screen uses.
            InjectorHelper.bindCallback(target, () -> new ConfirmPinViewModel(
                    resourcesProvider.get(),
                    (AccountRepository2) Checks.requireNonNullFromComponent(d.getAccountRepository2()),
                    (ChatApi2) Checks.requireNonNullFromComponent(d.getChatApi()),
                    authInteractorProvider.get(),
                    (LogoutInteractor) Checks.requireNonNullFromComponent(d.getLogoutInteractor()),
                    pinStarterProvider.get(),
                    launchStarterProvider.get(),
                    analyticsProvider.get(),
                    screenRouterProvider.get(),
                    itemsProvider.get()));
        }

        /** The new PIN, entered twice. */
        @Override
        public void injectPinDialog(ChangePinFragment target) {
            final PinDependencies d = dependencies;
            // getMoreStarter is read only here. Like the other screens' lambdas, this one reads it
            // again for each view model.
            target.viewModelFactory = () -> new PinResetViewModel(
                    authInteractorProvider.get(),
                    resourcesProvider.get(),
                    biometricPromptWrapperProvider.get(),
                    pinStarterProvider.get(),
                    homeStarterProvider.get(),
                    (MoreStarter) Checks.requireNonNullFromComponent(d.getMoreStarter()),
                    launchStarterProvider.get(),
                    analyticsProvider.get(),
                    screenRouterProvider.get(),
                    itemsProvider.get());
        }

        /** The fingerprint offer: its view model takes where to go next. */
        @Override
        public void injectPinScreen(PinScreen target) {
            // The lambda's single argument, next, becomes the first constructor argument. The five
            // other values come from providers at call time.
            target.viewModelFactory = next -> new SetBiometricViewModel(
                    next,
                    biometricPromptWrapperProvider.get(),
                    launchStarterProvider.get(),
                    analyticsProvider.get(),
                    screenRouterProvider.get(),
                    itemsProvider.get());
            // This field is read once at inject, independently of the wrapper read inside the
            // factory lambda.
            target.biometricPromptWrapper = biometricPromptWrapperProvider.get();
        }
    }
}
