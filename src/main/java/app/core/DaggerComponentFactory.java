/*
 * Assembles the object graph for an incoming-call feature. A Builder takes one
 * IncomingCallDependencies object and builds ComponentImpl, which wraps each needed dependency in
 * a small ValueProvider that reads it from that object on every get. initialize wires these
 * providers into a CallViewModelFactoryProvider and a wrapped injectorProvider. inject then fills
 * an IncomingCallFragment with the view-model factory from injectorProvider, or fills an
 * IncomingCallService with values read directly from the dependencies object plus a fresh
 * IncomingCallLauncher. The constructor runs initialize, so every provider exists before any
 * inject call.
 */
package app.core;

import android.content.Context;

import com.core.team.incomingcall.impl.ui.service.IncomingCallService;

import java.util.List;

public abstract class DaggerComponentFactory {
    /**
     * Passes null only to select the marker constructor, which ignores the argument and delegates
     * to the no-argument one.
     */
    public static Builder builder() {
        return new Builder(null);
    }

    public static final class Builder {
        /**
         * Stays null until setAppComponent runs; build checks it before creating the component.
         */
        public IncomingCallDependencies appComponent;

        public Builder() {
        }

        public Builder(AbstractMarker marker) {
            this();
        }

        /**
         * Stores the value after passing it through Checks.requireNotNull and returns this builder
         * so calls can chain; a second call overwrites the first value.
         */
        public Builder setAppComponent(IncomingCallDependencies appComponent) {
            this.appComponent = (IncomingCallDependencies) Checks.requireNotNull(appComponent);
            return this;
        }

        /**
         * build must follow setAppComponent: Checks.requireSet receives the stored value and the
         * expected class before the component is made.
         */
        public IncomingCallComponent build() {
            Checks.requireSet(this.appComponent, IncomingCallDependencies.class);
            return new ComponentImpl(this.appComponent, null);
        }
    }

    /**
     * Holds one provider per dependency, each created once in initialize and reused by every
     * inject call. The providers call appComponent only inside get, so a dependency nothing asks
     * for is never read.
     */
    public static final class ComponentImpl implements IncomingCallComponent {
        public final IncomingCallDependencies appComponent;
        public CallViewModelFactoryProvider helperFactory;
        public final ComponentImpl componentImpl = this;
        public ValueProvider apiServiceProvider;
        public ValueProvider contextProvider;
        public ValueProvider userProvider;
        public ValueProvider dispatcherSource;
        /**
         * Built from the context, logger and dispatcher providers rather than from appComponent
         * directly.
         */
        public ValueProvider callHelperProvider;
        public ValueProvider sessionStoreProvider;
        public ValueProvider launchStarterProvider;
        public ValueProvider analyticsSource;
        public ValueProvider screenRouterProvider;
        public ValueProvider listProvider;
        public ValueProvider injectorProvider;

        /**
         * The marker argument is never read; build passes null here.
         */
        public ComponentImpl(IncomingCallDependencies appComponent, AbstractMarker marker) {
            this(appComponent);
        }

        /**
         * initialize runs inside the constructor, so every provider field is set before the object
         * is handed out.
         */
        public ComponentImpl(IncomingCallDependencies appComponent) {
            this.appComponent = appComponent;
            initialize(appComponent);
        }

        /**
         * Order matters: CallEngineFactory.create and CallViewModelFactoryProvider.create take
         * providers assigned above them. Moving either call earlier would pass null fields into
         * the factory.
         */
        public final void initialize(final IncomingCallDependencies appComponent) {
            this.apiServiceProvider = new ApiServiceProvider(appComponent);
            this.contextProvider = new ContextProvider(appComponent);
            this.userProvider = new UserProvider(appComponent);
            this.dispatcherSource = new DispatcherSource(appComponent);
            this.callHelperProvider = CallEngineFactory.create(this.contextProvider, this.userProvider, this.dispatcherSource);
            this.sessionStoreProvider = new SessionStoreProvider(appComponent);
            this.launchStarterProvider = new LaunchStarterProvider(appComponent);
            this.analyticsSource = new AnalyticsSource(appComponent);
            this.screenRouterProvider = new ScreenRouterProvider(appComponent);
            this.listProvider = new ListProvider(appComponent);
            // Eight providers are passed by position, and all share the ValueProvider type, so the
            // compiler cannot catch two swapped arguments.
            CallViewModelFactoryProvider factoryProvider = CallViewModelFactoryProvider.create(this.apiServiceProvider, this.callHelperProvider, this.sessionStoreProvider, this.launchStarterProvider, this.dispatcherSource, this.analyticsSource, this.screenRouterProvider, this.listProvider);
            this.helperFactory = factoryProvider;
            // Fragment injection reads the view-model factory through this wrapper, not through
            // helperFactory, although both start from the same factoryProvider.
            this.injectorProvider = ProviderWrapper.wrap(factoryProvider);
        }

        /**
         * Builds a new IncomingCallLauncher on each call from the context, logger and dispatcher
         * provider read directly from appComponent, so each injected service gets its own
         * launcher.
         */
        public final IncomingCallLauncher createCallEngine() {
            return new IncomingCallLauncher((Context) Checks.requireFromComponent(this.appComponent.context()), (NonFatalExceptionsLogger) Checks.requireFromComponent(this.appComponent.logger()), (DispatcherProvider) Checks.requireFromComponent(this.appComponent.dispatcherProvider()));
        }

        @Override
        public void inject(IncomingCallFragment incomingCallFragment) {
            injectIncomingCallFragment(incomingCallFragment);
        }

        @Override
        public void inject(IncomingCallService incomingCallService) {
            injectIncomingCallService(incomingCallService);
        }

        public final IncomingCallFragment injectIncomingCallFragment(IncomingCallFragment incomingCallFragment) {
            // The wrapper's result is cast to CallViewModel.CallViewModelFactory, so the wrapped
            // factory must produce that type or the cast throws ClassCastException.
            IncomingCallFragmentInjector.injectViewModelFactory(incomingCallFragment, (CallViewModel.CallViewModelFactory) this.injectorProvider.get());
            return incomingCallFragment;
        }

        /**
         * Sets eight members. Seven are read from appComponent through Checks.requireFromComponent
         * at injection time; the call engine is a new launcher from createCallEngine.
         */
        public final IncomingCallService injectIncomingCallService(IncomingCallService incomingCallService) {
            IncomingCallServiceInjector.injectLogger(incomingCallService, (NonFatalExceptionsLogger) Checks.requireFromComponent(this.appComponent.logger()));
            IncomingCallServiceInjector.injectActivityStarter(incomingCallService, (AppActivityStarter) Checks.requireFromComponent(this.appComponent.activityStarter()));
            IncomingCallServiceInjector.injectCallEngine(incomingCallService, createCallEngine());
            IncomingCallServiceInjector.injectAuthInteractor(incomingCallService, (AuthInteractor) Checks.requireFromComponent(this.appComponent.authInteractor()));
            IncomingCallServiceInjector.injectAnalyticsProvider(incomingCallService, (AnalyticsProvider) Checks.requireFromComponent(this.appComponent.analyticsProvider()));
            IncomingCallServiceInjector.injectDispatcherProvider(incomingCallService, (DispatcherProvider) Checks.requireFromComponent(this.appComponent.dispatcherProvider()));
            IncomingCallServiceInjector.injectApiService(incomingCallService, (ChatApi2) Checks.requireFromComponent(this.appComponent.apiService()));
            IncomingCallServiceInjector.injectAccountRepository(incomingCallService, (AccountRepository2) Checks.requireFromComponent(this.appComponent.accountRepository()));
            return incomingCallService;
        }

        /**
         * Each nested provider keeps only the dependencies object and reads its value on every
         * get, so it returns whatever appComponent gives at that moment.
         */
        public static final class ApiServiceProvider implements ValueProvider {
            public final IncomingCallDependencies appComponent;

            public ApiServiceProvider(IncomingCallDependencies appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public ChatApi2 get() {
                return (ChatApi2) Checks.requireFromComponent(this.appComponent.apiService());
            }
        }

        public static final class ContextProvider implements ValueProvider {
            public final IncomingCallDependencies appComponent;

            public ContextProvider(IncomingCallDependencies appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public Context get() {
                return (Context) Checks.requireFromComponent(this.appComponent.context());
            }
        }

        /**
         * Yields the NonFatalExceptionsLogger from logger(); CallEngineFactory receives it as its
         * second argument.
         */
        public static final class UserProvider implements ValueProvider {
            public final IncomingCallDependencies appComponent;

            public UserProvider(IncomingCallDependencies appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public NonFatalExceptionsLogger get() {
                return (NonFatalExceptionsLogger) Checks.requireFromComponent(this.appComponent.logger());
            }
        }

        public static final class DispatcherSource implements ValueProvider {
            public final IncomingCallDependencies appComponent;

            public DispatcherSource(IncomingCallDependencies appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public DispatcherProvider get() {
                return (DispatcherProvider) Checks.requireFromComponent(this.appComponent.dispatcherProvider());
            }
        }

        /**
         * Reads sessionStore() and casts the result to ActivityCallbacks.
         */
        public static final class SessionStoreProvider implements ValueProvider {
            public final IncomingCallDependencies appComponent;

            public SessionStoreProvider(IncomingCallDependencies appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public ActivityCallbacks get() {
                return (ActivityCallbacks) Checks.requireFromComponent(this.appComponent.sessionStore());
            }
        }

        public static final class LaunchStarterProvider implements ValueProvider {
            public final IncomingCallDependencies appComponent;

            public LaunchStarterProvider(IncomingCallDependencies appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public LaunchStarter get() {
                return (LaunchStarter) Checks.requireFromComponent(this.appComponent.launchStarter());
            }
        }

        public static final class AnalyticsSource implements ValueProvider {
            public final IncomingCallDependencies appComponent;

            public AnalyticsSource(IncomingCallDependencies appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public AnalyticsProvider get() {
                return (AnalyticsProvider) Checks.requireFromComponent(this.appComponent.analyticsProvider());
            }
        }

        public static final class ScreenRouterProvider implements ValueProvider {
            public final IncomingCallDependencies appComponent;

            public ScreenRouterProvider(IncomingCallDependencies appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public ScreenRouter get() {
                return (ScreenRouter) Checks.requireFromComponent(this.appComponent.screenRouter());
            }
        }

        /**
         * Returns the value from modules() as a raw List, so element types are not checked here.
         */
        public static final class ListProvider implements ValueProvider {
            public final IncomingCallDependencies appComponent;

            public ListProvider(IncomingCallDependencies appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public List get() {
                return (List) Checks.requireFromComponent(this.appComponent.modules());
            }
        }
    }
}
