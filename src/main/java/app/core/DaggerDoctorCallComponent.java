/*
 * Builds the component that gives DoctorCallInfoFragment2 its view-model factory. The Builder
 * takes one DoctorCallDependencies, and build() makes a ComponentImpl whose constructor runs
 * initialize. initialize wraps each dependency in a getter Provider and passes all twelve to
 * DoctorCallViewModelCreator.create. DoctorCallProviderFactory.provideFactory then wraps the
 * result into factoryProvider. inject asks factoryProvider for a Factory2 and hands it to
 * DoctorCallMemberInjector. Each getter's get() reads its dependency through
 * Checks.checkNotNullFromComponent every time it runs.
 */
package app.core;

import java.util.List;

/**
 * Entry point for DoctorCallComponent: get a Builder, set the dependencies, then call build.
 */
public abstract class DaggerDoctorCallComponent {
    public static Builder builder() {
        // The null token only picks the Builder(DoctorCallBuilderToken) overload, which delegates
        // to the no-argument constructor.
        return new Builder((DoctorCallBuilderToken) null);
    }

    /**
     * The getters below read each dependency from DoctorCallDependencies on every get(). None of
     * them caches a value.
     */
    public static final class ComponentImpl implements DoctorCallComponent {
        /**
         * factoryProvider is what inject reads; the other Provider fields are kept to feed
         * DoctorCallViewModelCreator.create.
         */
        public Provider factoryProvider;
        public Provider systemMessageNotifierProvider;
        public Provider analyticsProviderProvider;
        public Provider resourcesProviderProvider;
        public Provider homeStarterProvider;
        public Provider listProvider;
        public Provider doctorCallRepositoryProvider;
        public Provider supportChatStarterProvider;
        public Provider thankYouPageStarterProvider;
        public Provider doctorCallStarterProvider;
        public Provider launchStarterProvider;
        public Provider subscriptionInteractorProvider;
        public Provider screenRouterProvider;
        /**
         * Holds the creator itself; inject goes through factoryProvider and does not read this
         * field.
         */
        public DoctorCallViewModelCreator factory;
        /**
         * A reference to this same instance; no method here reads it.
         */
        public final ComponentImpl componentImpl = this;

        /**
         * The token only selects this overload and is otherwise ignored.
         */
        public ComponentImpl(DoctorCallDependencies dependencies, DoctorCallBuilderToken token) {
            // Delegates to the one-argument constructor, so both paths run initialize exactly
            // once.
            this(dependencies);
        }

        /**
         * Initialization runs inside the constructor, so every provider field is set before inject
         * can be called.
         */
        public ComponentImpl(DoctorCallDependencies dependencies) {
            initialize(dependencies);
        }

        /**
         * The getters must be assigned before DoctorCallViewModelCreator.create runs, because it
         * receives them. Moving that call up would pass nulls.
         */
        public final void initialize(DoctorCallDependencies dependencies) {
            // The getters are assigned in the same order as create's parameters, which makes a
            // positional check easy. Among themselves their order does not matter, since each
            // captures only dependencies.
            doctorCallRepositoryProvider = new DoctorCallRepositoryGetter(dependencies);
            doctorCallStarterProvider = new DoctorCallStarterGetter(dependencies);
            thankYouPageStarterProvider = new ThankYouPageStarterGetter(dependencies);
            systemMessageNotifierProvider = new SystemMessageNotifierGetter(dependencies);
            resourcesProviderProvider = new ResourcesProviderGetter(dependencies);
            homeStarterProvider = new HomeStarterGetter(dependencies);
            subscriptionInteractorProvider = new SubscriptionInteractorGetter(dependencies);
            supportChatStarterProvider = new SupportChatStarterGetter(dependencies);
            analyticsProviderProvider = new AnalyticsProviderGetter(dependencies);
            launchStarterProvider = new LaunchStarterGetter(dependencies);
            screenRouterProvider = new ScreenRouterGetter(dependencies);
            listProvider = new ListGetter(dependencies);
            // The twelve providers are passed by position. All are typed Provider, so swapping two
            // still compiles and fails later at a cast.
            DoctorCallViewModelCreator viewModelCreator = DoctorCallViewModelCreator.create(doctorCallRepositoryProvider, doctorCallStarterProvider, thankYouPageStarterProvider, systemMessageNotifierProvider, resourcesProviderProvider, homeStarterProvider, subscriptionInteractorProvider, supportChatStarterProvider, analyticsProviderProvider, launchStarterProvider, screenRouterProvider, listProvider);
            factory = viewModelCreator;
            // factoryProvider wraps the same creator that is stored in factory.
            factoryProvider = DoctorCallProviderFactory.provideFactory(viewModelCreator);
        }

        /**
         * The interface method; it forwards to injectMembers and drops the returned fragment.
         */
        @Override
        public void inject(DoctorCallInfoFragment2 fragment) {
            injectMembers(fragment);
        }

        /**
         * Each injection asks factoryProvider for a Factory2 and hands it to
         * DoctorCallMemberInjector. The fragment is returned for chaining.
         */
        public final DoctorCallInfoFragment2 injectMembers(DoctorCallInfoFragment2 fragment) {
            // The cast is checked at runtime and throws ClassCastException if factoryProvider
            // yields another type; get() is called again for each fragment injected.
            DoctorCallMemberInjector.injectFactory(fragment, (DoctorCallViewModel.Factory2) factoryProvider.get());
            return fragment;
        }

        /**
         * Every getter keeps the dependencies object, calls its matching accessor on each get(),
         * and passes the result through Checks.checkNotNullFromComponent.
         */
        public static final class SystemMessageNotifierGetter implements Provider {
            /**
             * The field component holds the dependencies object given to the constructor; the same
             * object is shared by every getter.
             */
            public final DoctorCallDependencies component;

            /**
             * The constructor only stores the reference; nothing is read from it until get().
             */
            public SystemMessageNotifierGetter(DoctorCallDependencies dependencies) {
                this.component = dependencies;
            }

            @Override
            public SystemMessageNotifier get() {
                // After the check, the result is cast to the declared return type, so a wrong type
                // from the accessor fails here with ClassCastException.
                return (SystemMessageNotifier) Checks.checkNotNullFromComponent(this.component.getSystemMessageNotifier());
            }
        }

        public static final class AnalyticsProviderGetter implements Provider {
            public final DoctorCallDependencies component;

            public AnalyticsProviderGetter(DoctorCallDependencies dependencies) {
                this.component = dependencies;
            }

            @Override
            public AnalyticsProvider get() {
                return (AnalyticsProvider) Checks.checkNotNullFromComponent(this.component.getAnalyticsProvider());
            }
        }

        public static final class SubscriptionInteractorGetter implements Provider {
            public final DoctorCallDependencies component;

            public SubscriptionInteractorGetter(DoctorCallDependencies dependencies) {
                this.component = dependencies;
            }

            @Override
            public SubscriptionSource get() {
                // This getter reads getSubscriptionInteractor but returns the result as a
                // SubscriptionSource; the cast ties the two types together.
                return (SubscriptionSource) Checks.checkNotNullFromComponent(this.component.getSubscriptionInteractor());
            }
        }

        public static final class ResourcesProviderGetter implements Provider {
            public final DoctorCallDependencies component;

            public ResourcesProviderGetter(DoctorCallDependencies dependencies) {
                this.component = dependencies;
            }

            @Override
            public ResourcesProvider get() {
                return (ResourcesProvider) Checks.checkNotNullFromComponent(this.component.getResourcesProvider());
            }
        }

        public static final class HomeStarterGetter implements Provider {
            public final DoctorCallDependencies component;

            public HomeStarterGetter(DoctorCallDependencies dependencies) {
                this.component = dependencies;
            }

            @Override
            public HomeStarter get() {
                return (HomeStarter) Checks.checkNotNullFromComponent(this.component.getHomeStarter());
            }
        }

        public static final class ListGetter implements Provider {
            public final DoctorCallDependencies component;

            public ListGetter(DoctorCallDependencies dependencies) {
                this.component = dependencies;
            }

            @Override
            public List get() {
                // Raw List: neither the check nor the cast verifies its elements.
                return (List) Checks.checkNotNullFromComponent(this.component.getList());
            }
        }

        public static final class DoctorCallRepositoryGetter implements Provider {
            public final DoctorCallDependencies component;

            public DoctorCallRepositoryGetter(DoctorCallDependencies dependencies) {
                this.component = dependencies;
            }

            @Override
            public DoctorCallRepository get() {
                // This getter is assigned first in initialize, matching the repository's first
                // place among create's arguments.
                return (DoctorCallRepository) Checks.checkNotNullFromComponent(this.component.getDoctorCallRepository());
            }
        }

        public static final class SupportChatStarterGetter implements Provider {
            public final DoctorCallDependencies component;

            public SupportChatStarterGetter(DoctorCallDependencies dependencies) {
                this.component = dependencies;
            }

            @Override
            public SupportChatStarter get() {
                return (SupportChatStarter) Checks.checkNotNullFromComponent(this.component.getSupportChatStarter());
            }
        }

        public static final class ThankYouPageStarterGetter implements Provider {
            public final DoctorCallDependencies component;

            public ThankYouPageStarterGetter(DoctorCallDependencies dependencies) {
                this.component = dependencies;
            }

            @Override
            public ThankYouPageStarter get() {
                return (ThankYouPageStarter) Checks.checkNotNullFromComponent(this.component.getThankYouPageStarter());
            }
        }

        public static final class DoctorCallStarterGetter implements Provider {
            public final DoctorCallDependencies component;

            public DoctorCallStarterGetter(DoctorCallDependencies dependencies) {
                this.component = dependencies;
            }

            @Override
            public DoctorCallStarter get() {
                return (DoctorCallStarter) Checks.checkNotNullFromComponent(this.component.getDoctorCallStarter());
            }
        }

        public static final class LaunchStarterGetter implements Provider {
            public final DoctorCallDependencies component;

            public LaunchStarterGetter(DoctorCallDependencies dependencies) {
                this.component = dependencies;
            }

            @Override
            public LaunchStarter get() {
                return (LaunchStarter) Checks.checkNotNullFromComponent(this.component.getLaunchStarter());
            }
        }

        public static final class ScreenRouterGetter implements Provider {
            public final DoctorCallDependencies component;

            public ScreenRouterGetter(DoctorCallDependencies dependencies) {
                this.component = dependencies;
            }

            @Override
            public ScreenRouter get() {
                // Like the others, this getter holds no state beyond the dependencies reference,
                // so one instance can serve any number of get calls.
                return (ScreenRouter) Checks.checkNotNullFromComponent(this.component.getScreenRouter());
            }
        }
    }

    /**
     * setComponent must be called before build, which checks that requirement through
     * Checks.checkBuilderRequirement.
     */
    public static final class Builder {
        /**
         * Stays null until setComponent runs; build checks it before creating the component.
         */
        public DoctorCallDependencies component;

        public Builder() {
        }

        public Builder setComponent(DoctorCallDependencies dependencies) {
            // Null is rejected through Checks.checkNotNull. A later call replaces the earlier
            // dependencies.
            this.component = (DoctorCallDependencies) Checks.checkNotNull(dependencies);
            return this;
        }

        public DoctorCallComponent build() {
            Checks.checkBuilderRequirement(this.component, DoctorCallDependencies.class);
            // Each build creates a new ComponentImpl, so providers are not shared between built
            // components.
            return new ComponentImpl(this.component, null);
        }

        /**
         * builder() uses this constructor. The token is ignored.
         */
        public Builder(DoctorCallBuilderToken token) {
            this();
        }
    }
}
