/*
 * Builds the object graph that gives a MedkitScope its feedback view model factory.
 * Builder.setModule stores one MedkitDependencies object, and build() creates ComponentImpl. Its
 * initialize method wraps eight dependency accessors in Providers, passes them to
 * MedkitViewModelFactory.create, and wraps that factory through MedkitViewModelFactoryImpl.create.
 * install(MedkitScope) then reads the factory from that provider and hands it to the scope through
 * MedkitScopeMembersInjector. The nested providers hold only the dependencies object and call into
 * it on every get().
 */
package app.core;

import java.util.List;

abstract public class ModuleComponentFactory {
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Takes exactly one dependencies object; calling setModule again replaces the earlier value.
     */
    final public static class Builder {
        public MedkitDependencies module;

        public Builder() {
        }

        public Builder setModule(MedkitDependencies module) {
            // The module goes through Checks.checkNotNull before it is stored, and the builder
            // returns itself for chaining.
            this.module = (MedkitDependencies) (Checks.checkNotNull(module));
            return this;
        }

        /**
         * Returns a new {@link Component}.
         */
        public MedkitInstaller build() {
            // The requirement check runs before any provider is created, so a builder with no
            // module set is checked at build time rather than on the first get().
            Checks.checkBuilderRequirement(this.module, MedkitDependencies.class);
            return new ModuleComponentFactory.ComponentImpl(this.module);
        }
    }

    /**
     * Implements MedkitInstaller; each instance owns its own set of providers, created in the
     * constructor.
     */
    public static final class ComponentImpl implements MedkitInstaller {

        public final ComponentImpl componentImpl = this;

        public Provider<SystemMessageNotifier> systemMessageNotifierProvider;
        public Provider<ResourcesProvider> resourcesProviderProvider;

        public Provider<WebScreenStarter> webScreenStarterProvider;

        public Provider<RemoteConfigReader> remoteConfigReaderProvider;

        public Provider<LaunchStarter> launchStarterProvider;

        public Provider<AnalyticsProvider> analyticsProviderProvider;

        public Provider<ScreenRouter> screenRouterProvider;

        /**
         * Supplies the untyped List from subscriptionItems() on the dependencies object.
         */
        public Provider<List> listProvider;

        public MedkitViewModelFactory medkitViewModelFactory;

        /**
         * injectMedkitScope reads this provider on every install call.
         */
        public Provider<MedkitFeedbackViewModel.Factory> medkitViewModelFactoryProvider;

        public ComponentImpl(MedkitDependencies moduleParam) {
            initialize(moduleParam);
        }

        /**
         * Every provider field must be assigned before MedkitViewModelFactory.create reads them,
         * and medkitViewModelFactory must exist before MedkitViewModelFactoryImpl.create wraps it.
         * Moving either step earlier would pass null along.
         */
        public final void initialize(final MedkitDependencies moduleParam) {
            this.systemMessageNotifierProvider = new SystemMessageNotifierProvider(moduleParam);
            this.resourcesProviderProvider = new ResourcesProviderProvider(moduleParam);
            this.webScreenStarterProvider = new WebScreenStarterProvider(moduleParam);
            this.remoteConfigReaderProvider = new RemoteConfigReaderProvider(moduleParam);
            this.launchStarterProvider = new LaunchStarterProvider(moduleParam);
            this.analyticsProviderProvider = new AnalyticsProviderProvider(moduleParam);
            this.screenRouterProvider = new ScreenRouterProvider(moduleParam);
            this.listProvider = new ListProvider(moduleParam);
            // The arguments are positional and must follow the parameter order of
            // MedkitViewModelFactory.create.
            this.medkitViewModelFactory = MedkitViewModelFactory.create(
                    systemMessageNotifierProvider,
                    resourcesProviderProvider,
                    webScreenStarterProvider,
                    remoteConfigReaderProvider,
                    launchStarterProvider,
                    analyticsProviderProvider,
                    screenRouterProvider,
                    listProvider
            );
            this.medkitViewModelFactoryProvider = MedkitViewModelFactoryImpl.create(medkitViewModelFactory);
        }

        @Override
        public void install(MedkitScope medkitScope) {
            injectMedkitScope(medkitScope);
        }

        /**
         * Gets the factory from its provider, sets it on the given scope, and returns that same
         * scope.
         */
        public final MedkitScope injectMedkitScope(MedkitScope medkitScope) {
            MedkitScopeMembersInjector.injectFactory(
                    medkitScope, medkitViewModelFactoryProvider.get());
            return medkitScope;
        }

        /**
         * Each nested provider stores the dependencies object. On every get() it calls one
         * accessor and passes the result through Checks.checkNotNullFromComponent, so nothing is
         * cached.
         */
        public static final class SystemMessageNotifierProvider implements Provider<SystemMessageNotifier> {
            public final MedkitDependencies moduleParam;

            public SystemMessageNotifierProvider(MedkitDependencies moduleParam) {
                this.moduleParam = moduleParam;
            }

            @Override
            public SystemMessageNotifier get() {
                return (SystemMessageNotifier) Checks.checkNotNullFromComponent(moduleParam.systemMessageNotifier());
            }
        }

        public static final class ResourcesProviderProvider implements Provider<ResourcesProvider> {
            public final MedkitDependencies moduleParam;

            public ResourcesProviderProvider(MedkitDependencies moduleParam) {
                this.moduleParam = moduleParam;
            }

            @Override
            public ResourcesProvider get() {
                return (ResourcesProvider) Checks.checkNotNullFromComponent(moduleParam.resourcesProvider());
            }
        }

        public static final class WebScreenStarterProvider implements Provider<WebScreenStarter> {
            public final MedkitDependencies moduleParam;

            public WebScreenStarterProvider(MedkitDependencies moduleParam) {
                this.moduleParam = moduleParam;
            }

            @Override
            public WebScreenStarter get() {
                return (WebScreenStarter) Checks.checkNotNullFromComponent(moduleParam.webScreenStarter());
            }
        }

        public static final class RemoteConfigReaderProvider implements Provider<RemoteConfigReader> {
            public final MedkitDependencies moduleParam;

            public RemoteConfigReaderProvider(MedkitDependencies moduleParam) {
                this.moduleParam = moduleParam;
            }

            @Override
            public RemoteConfigReader get() {
                return (RemoteConfigReader) Checks.checkNotNullFromComponent(moduleParam.remoteConfigReader());
            }
        }

        public static final class LaunchStarterProvider implements Provider<LaunchStarter> {
            public final MedkitDependencies moduleParam;

            public LaunchStarterProvider(MedkitDependencies moduleParam) {
                this.moduleParam = moduleParam;
            }

            @Override
            public LaunchStarter get() {
                return (LaunchStarter) Checks.checkNotNullFromComponent(moduleParam.launchStarter());
            }
        }

        public static final class AnalyticsProviderProvider implements Provider<AnalyticsProvider> {
            public final MedkitDependencies moduleParam;

            public AnalyticsProviderProvider(MedkitDependencies moduleParam) {
                this.moduleParam = moduleParam;
            }

            @Override
            public AnalyticsProvider get() {
                return (AnalyticsProvider) Checks.checkNotNullFromComponent(moduleParam.analyticsProvider());
            }
        }

        public static final class ScreenRouterProvider implements Provider<ScreenRouter> {
            public final MedkitDependencies moduleParam;

            public ScreenRouterProvider(MedkitDependencies moduleParam) {
                this.moduleParam = moduleParam;
            }

            @Override
            public ScreenRouter get() {
                return (ScreenRouter) Checks.checkNotNullFromComponent(moduleParam.screenRouter());
            }
        }

        /**
         * Follows the same pattern as the other providers, but reads subscriptionItems() and
         * returns a raw List.
         */
        public static final class ListProvider implements Provider<List> {
            public final MedkitDependencies moduleParam;

            public ListProvider(MedkitDependencies moduleParam) {
                this.moduleParam = moduleParam;
            }

            @Override
            public List get() {
                return (List) Checks.checkNotNullFromComponent(moduleParam.subscriptionItems());
            }
        }
    }

}
