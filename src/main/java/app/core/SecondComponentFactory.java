package app.core;

import java.util.List;

/**
 * Entry point for SubscriptionComponent through its Builder.
 */
public abstract class SecondComponentFactory {
    public static Builder builder() {
        return new Builder((SubscriptionBuilderToken) null);
    }

    /**
     * Wires the TrialExpiredPaywallViewModel factory from five providers.
     */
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
         * The token only selects this overload and is otherwise ignored.
         */
        public SecondComponentImpl(EventMarker eventMarker, SubscriptionBuilderToken token) {
            this(eventMarker);
        }

        public SecondComponentImpl(EventMarker eventMarker) {
            initialize(eventMarker);
        }

        /**
         * The providers are assigned before TrialExpiredPaywallViewModelCreator.create runs, which
         * receives them in this positional order.
         */
        public final void initialize(EventMarker eventMarker) {
            paywallScreenStarterProvider = new PaywallScreenStarterGetter(eventMarker);
            launchStarterProvider = new LaunchStarterGetter(eventMarker);
            analyticsProviderProvider = new AnalyticsProviderGetter(eventMarker);
            screenRouterProvider = new ScreenRouterGetter(eventMarker);
            listProvider = new ListGetter(eventMarker);
            TrialExpiredPaywallViewModelCreator provider = TrialExpiredPaywallViewModelCreator.create(paywallScreenStarterProvider, launchStarterProvider, analyticsProviderProvider, screenRouterProvider, listProvider);
            factory = provider;
            // factoryProvider wraps the same creator that is stored in factory.
            factoryProvider = ProviderComponentFactory.provideFactory(provider);
        }

        @Override
        public void inject(TrialExpiredFragment fragment) {
            injectMembers(fragment);
        }

        /**
         * Each injection pulls a Factory2 from factoryProvider and hands it to
         * MemberInjector.injectListener. The fragment is returned for chaining.
         */
        public final TrialExpiredFragment injectMembers(TrialExpiredFragment fragment) {
            MemberInjector.injectListener(fragment, (TrialExpiredPaywallViewModel.Factory2) factoryProvider.get());
            return fragment;
        }

        public static final class PaywallScreenStarterGetter implements Provider {
            public PaywallScreenStarterGetter(EventMarker eventMarker) {
            }

            @Override
            public PaywallScreenStarter get() {
                throw new NullPointerException();
            }
        }

        public static final class LaunchStarterGetter implements Provider {
            public LaunchStarterGetter(EventMarker eventMarker) {
            }

            @Override
            public LaunchStarter get() {
                throw new NullPointerException();
            }
        }

        public static final class AnalyticsProviderGetter implements Provider {
            public AnalyticsProviderGetter(EventMarker eventMarker) {
            }

            @Override
            public AnalyticsProvider get() {
                throw new NullPointerException();
            }
        }

        public static final class ScreenRouterGetter implements Provider {
            public ScreenRouterGetter(EventMarker eventMarker) {
            }

            @Override
            public ScreenRouter get() {
                throw new NullPointerException();
            }
        }

        public static final class ListGetter implements Provider {
            public ListGetter(EventMarker eventMarker) {
            }

            @Override
            public List get() {
                throw new NullPointerException();
            }
        }
    }

    public static final class Builder {
        public Builder() {
        }

        /**
         * Returns this so calls can be chained.
         */
        public Builder dependencies(EventMarker eventMarker) {
            Values.ignore(Checks.checkNotNull(eventMarker));
            return this;
        }

        public SubscriptionComponent build() {
            Checks.checkBuilderRequirement((Object) null, EventMarker.class);
            return new SecondComponentImpl((EventMarker) null, null);
        }

        /**
         * builder() uses this constructor. The token is ignored.
         */
        public Builder(SubscriptionBuilderToken token) {
            this();
        }
    }
}
