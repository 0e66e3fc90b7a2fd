/*
 * Builds a SubscriptionComponent that injects a TrialExpiredPaywallViewModel.Factory into a
 * TrialExpiredFragment. Builder.dependencies must get a non-null EventMarker before build is
 * called. SecondComponentImpl.initialize wraps that EventMarker in five getter providers, combines
 * them into a TrialExpiredPaywallViewModelCreator, and wraps that as factoryProvider. Each inject
 * asks factoryProvider for a Factory and passes it to MemberInjector.injectListener.
 */
package app.core;

import java.util.List;

public abstract class SecondComponentFactory {
    /**
     * The token passed is null and never read, so this matches new Builder().
     */
    public static Builder builder() {
        return new Builder((SubscriptionBuilderToken) null);
    }

    public static final class SecondComponentImpl implements SubscriptionComponent {
        public Provider paywallScreenStarterProvider;
        public Provider launchStarterProvider;
        public Provider analyticsProviderProvider;
        public Provider screenRouterProvider;
        public Provider listProvider;
        public TrialExpiredPaywallViewModelCreator factory;
        public Provider factoryProvider;
        public final SecondComponentImpl componentImpl = this;

        /**
         * The SubscriptionBuilderToken is ignored; this behaves like the one-argument constructor.
         */
        public SecondComponentImpl(EventMarker eventMarker, SubscriptionBuilderToken token) {
            this(eventMarker);
        }

        public SecondComponentImpl(EventMarker eventMarker) {
            initialize(eventMarker);
        }

        /**
         * The getters must exist before create receives them. Each getter casts the EventMarker in
         * its constructor, so an EventMarker that is not a StorageProviderApi throws
         * ClassCastException here, during build.
         */
        public final void initialize(EventMarker eventMarker) {
            paywallScreenStarterProvider = new PaywallScreenStarterGetter(eventMarker);
            launchStarterProvider = new LaunchStarterGetter(eventMarker);
            analyticsProviderProvider = new AnalyticsProviderGetter(eventMarker);
            screenRouterProvider = new ScreenRouterGetter(eventMarker);
            listProvider = new ListGetter(eventMarker);
            TrialExpiredPaywallViewModelCreator provider = TrialExpiredPaywallViewModelCreator.create(paywallScreenStarterProvider, launchStarterProvider, analyticsProviderProvider, screenRouterProvider, listProvider);
            // factory keeps the raw creator, while injection reads factoryProvider.
            factory = provider;
            factoryProvider = ProviderComponentFactory.provideFactory(provider);
        }

        @Override
        public void inject(TrialExpiredFragment fragment) {
            // The fragment returned by injectMembers is discarded here.
            injectMembers(fragment);
        }

        /**
         * Each injection pulls a Factory from factoryProvider and hands it to
         * MemberInjector.injectListener. The fragment is returned for chaining.
         */
        public final TrialExpiredFragment injectMembers(TrialExpiredFragment fragment) {
            MemberInjector.injectListener(fragment, (TrialExpiredPaywallViewModel.Factory) factoryProvider.get());
            return fragment;
        }

        /**
         * get calls paywallScreenStarter() on every call and passes the result through
         * Checks.requireNonNullFromComponent, so a null dependency fails on use, not at build. The
         * other four getters follow the same pattern.
         */
        public static final class PaywallScreenStarterGetter implements Provider {
            private final StorageProviderApi dependencies;

            public PaywallScreenStarterGetter(EventMarker eventMarker) {
                this.dependencies = (StorageProviderApi) eventMarker;
            }

            @Override
            public PaywallScreenStarter get() {
                return Checks.requireNonNullFromComponent(dependencies.paywallScreenStarter());
            }
        }

        public static final class LaunchStarterGetter implements Provider {
            private final StorageProviderApi dependencies;

            public LaunchStarterGetter(EventMarker eventMarker) {
                this.dependencies = (StorageProviderApi) eventMarker;
            }

            @Override
            public LaunchStarter get() {
                return Checks.requireNonNullFromComponent(dependencies.launchStarter());
            }
        }

        public static final class AnalyticsProviderGetter implements Provider {
            private final StorageProviderApi dependencies;

            public AnalyticsProviderGetter(EventMarker eventMarker) {
                this.dependencies = (StorageProviderApi) eventMarker;
            }

            @Override
            public AnalyticsProvider get() {
                return Checks.requireNonNullFromComponent(dependencies.analyticsProvider());
            }
        }

        public static final class ScreenRouterGetter implements Provider {
            private final StorageProviderApi dependencies;

            public ScreenRouterGetter(EventMarker eventMarker) {
                this.dependencies = (StorageProviderApi) eventMarker;
            }

            @Override
            public ScreenRouter get() {
                // The ScreenRouter comes from router(), an accessor whose name differs from the
                // getter's.
                return Checks.requireNonNullFromComponent(dependencies.router());
            }
        }

        public static final class ListGetter implements Provider {
            private final StorageProviderApi dependencies;

            public ListGetter(EventMarker eventMarker) {
                this.dependencies = (StorageProviderApi) eventMarker;
            }

            @Override
            public List get() {
                // The List comes from items().
                return Checks.requireNonNullFromComponent(dependencies.items());
            }
        }
    }

    public static final class Builder {
        private EventMarker eventMarker;

        public Builder() {
        }

        public Builder dependencies(EventMarker eventMarker) {
            // An explicit null is rejected here through Checks.checkNotNull.
            this.eventMarker = Checks.checkNotNull(eventMarker);
            return this;
        }

        public SubscriptionComponent build() {
            // Checks that dependencies was called before building, passing EventMarker.class to
            // the check.
            Checks.checkBuilderRequirement(eventMarker, EventMarker.class);
            return new SecondComponentImpl(eventMarker, null);
        }

        /**
         * The token is ignored and construction delegates to the no-argument constructor.
         */
        public Builder(SubscriptionBuilderToken token) {
            this();
        }
    }
}
