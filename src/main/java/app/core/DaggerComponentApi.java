/*
 * Builds the web screen's injection component from one ComponentDependencies set and fills a
 * WebScreenFragment's fields from it. Callers go builder(), setDependencies, build(); build()
 * hands the dependencies to ComponentImpl, whose constructor runs initialize once to wire the
 * providers. Each *Getter provider keeps only the dependencies and asks them again on every get(),
 * passing the result through Checks.checkProvision. initialize combines those getters into a
 * one-time-code coordinator, a factory map and finally factoryProvider, which injectMembers reads
 * each time a fragment is injected.
 */
package app.core;

import java.util.List;

public abstract class DaggerComponentApi {
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public ComponentDependencies dependencies;

        public Builder() {
        }

        /**
         * Stores the set after Checks.checkNotNull and returns this builder so the call chains
         * into build(); calling it again replaces the earlier set.
         */
        public Builder setDependencies(ComponentDependencies dependencies) {
            this.dependencies = Checks.checkNotNull(dependencies);
            return this;
        }

        /**
         * Checks.checkBound runs on the stored field before the component is made, so
         * setDependencies must come first; each call returns a new ComponentImpl with its own
         * providers over the same dependencies.
         */
        public ComponentApi build() {
            Checks.checkBound(dependencies, ComponentDependencies.class);
            return new ComponentImpl(dependencies);
        }
    }

    public static final class ComponentImpl implements ComponentApi {
        public final ComponentImpl self = this;

        /**
         * The provider fields below are raw Provider types, assigned only in initialize; they stay
         * null until the constructor has run it.
         */
        public Provider hostManagerProvider;

        public Provider oneTimeCodeApiProvider;

        public Provider bindedIdentifierApiProvider;

        public Provider identifierSourceProvider;

        public Provider identifierApiProvider;

        public Provider resourcesProviderProvider;

        public Provider authInteractorProvider;

        public Provider localeProviderProvider;

        public Provider systemMessageNotifierProvider;

        public Provider webViewDebugSettingsInteractorProvider;

        public Provider analyticsProviderProvider;

        public Provider screenRouterProvider;

        public Provider launchStarterProvider;

        public Provider allowedPathsProvider;

        /**
         * Groups the ten providers passed in initialize; factoryProvider is built over this map by
         * LoaderFactoryAdapter.
         */
        public MapFactory factoryMap;

        public Provider factoryProvider;

        /**
         * Kept because createEventLogger reads analyticsProvider from it again on every injection.
         */
        public final ComponentDependencies dependencies;

        public ComponentImpl(ComponentDependencies dependencies) {
            this.dependencies = dependencies;
            // Runs after the field is set; initialize takes the same set as its argument, so the
            // field and every getter share one dependencies object.
            initialize(dependencies);
        }

        @Override
        public void inject(WebScreenFragment webScreenFragment) {
            // The interface's inject delegates here; the fragment injectMembers returns is not
            // used.
            injectMembers(webScreenFragment);
        }

        /**
         * Builds a new AnalyticsBridge on each call, reading analyticsProvider straight from
         * dependencies rather than through analyticsProviderProvider, so each injected fragment
         * gets its own bridge.
         */
        public final AnalyticsBridge createEventLogger() {
            return new AnalyticsBridge(Checks.checkProvision(dependencies.analyticsProvider()));
        }

        /**
         * Order matters here: each provider passed as an argument must already be assigned, or the
         * coordinator, map or adapter would capture null.
         */
        public final void initialize(ComponentDependencies dependencies) {
            this.hostManagerProvider = new HostManagerGetter(dependencies);
            this.oneTimeCodeApiProvider = new OneTimeCodeApiGetter(dependencies);
            // Wraps the one-time-code getter with ScopedProviderFactory.create; the coordinator
            // below takes this wrapped provider, not oneTimeCodeApiProvider itself.
            this.bindedIdentifierApiProvider = ScopedProviderFactory.create(oneTimeCodeApiProvider);
            this.identifierSourceProvider = new IdentifierSourceGetter(dependencies);
            // Needs the host manager, the wrapped code API and the identifier source providers,
            // which are all assigned on the lines above.
            this.identifierApiProvider = OneTimeCodeCoordinatorFactory.create(hostManagerProvider, bindedIdentifierApiProvider, identifierSourceProvider);
            this.resourcesProviderProvider = new ResourcesProviderGetter(dependencies);
            this.authInteractorProvider = new AuthInteractorGetter(dependencies);
            this.localeProviderProvider = new LocaleProviderGetter(dependencies);
            this.systemMessageNotifierProvider = new SystemMessageNotifierGetter(dependencies);
            this.webViewDebugSettingsInteractorProvider = new WebViewDebugSettingsInteractorGetter(dependencies);
            this.analyticsProviderProvider = new AnalyticsProviderGetter(dependencies);
            this.screenRouterProvider = new ScreenRouterGetter(dependencies);
            this.launchStarterProvider = new LaunchStarterGetter(dependencies);
            this.allowedPathsProvider = new AllowedPathsGetter(dependencies);
            // Takes ten providers in this order, the coordinator first and the allowed paths last,
            // so every one of them must be assigned before this line.
            this.factoryMap = MapFactory.create(identifierApiProvider, resourcesProviderProvider, authInteractorProvider, localeProviderProvider, systemMessageNotifierProvider, webViewDebugSettingsInteractorProvider, analyticsProviderProvider, screenRouterProvider, launchStarterProvider, allowedPathsProvider);
            // The adapter over the map is what injectMembers calls get() on for the fragment's
            // view model factory.
            this.factoryProvider = LoaderFactoryAdapter.create(factoryMap);
        }

        public final WebScreenFragment injectMembers(WebScreenFragment webScreenFragment) {
            // get() is cast to WebScreenPresenter.Factory because the field is a raw Provider; any
            // other type from the adapter would throw ClassCastException here, at injection time.
            WebScreenInjector.injectViewModelFactory(webScreenFragment, (WebScreenPresenter.Factory) factoryProvider.get());
            WebScreenInjector.injectEventLogger(webScreenFragment, createEventLogger());
            return webScreenFragment;
        }

        /**
         * Each getter holds only the dependencies and keeps no result, so every get() calls
         * hostManager() anew and passes it through Checks.checkProvision.
         */
        public static final class HostManagerGetter implements Provider {
            public final ComponentDependencies dependencies;

            public HostManagerGetter(ComponentDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public HostManager get() {
                return Checks.checkProvision(dependencies.hostManager());
            }
        }

        public static final class OneTimeCodeApiGetter implements Provider {
            public final ComponentDependencies dependencies;

            public OneTimeCodeApiGetter(ComponentDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public OneTimeCodeApi get() {
                return Checks.checkProvision(dependencies.oneTimeCodeApi());
            }
        }

        public static final class IdentifierSourceGetter implements Provider {
            public final ComponentDependencies dependencies;

            public IdentifierSourceGetter(ComponentDependencies dependencies) {
                this.dependencies = dependencies;
            }

            /**
             * The identifier source read here feeds the coordinator in initialize alongside the
             * host manager and the wrapped code API.
             */
            @Override
            public FeedbackStarter get() {
                return Checks.checkProvision(dependencies.identifierSource());
            }
        }

        public static final class LocaleProviderGetter implements Provider {
            public final ComponentDependencies dependencies;

            public LocaleProviderGetter(ComponentDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public LocaleProvider get() {
                return Checks.checkProvision(dependencies.localeProvider());
            }
        }

        public static final class ResourcesProviderGetter implements Provider {
            public final ComponentDependencies dependencies;

            public ResourcesProviderGetter(ComponentDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public ResourcesProvider get() {
                return Checks.checkProvision(dependencies.resourcesProvider());
            }
        }

        public static final class AuthInteractorGetter implements Provider {
            public final ComponentDependencies dependencies;

            public AuthInteractorGetter(ComponentDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public AuthInteractor get() {
                return Checks.checkProvision(dependencies.authInteractor());
            }
        }

        public static final class SystemMessageNotifierGetter implements Provider {
            public final ComponentDependencies dependencies;

            public SystemMessageNotifierGetter(ComponentDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public SystemMessageNotifier get() {
                return Checks.checkProvision(dependencies.systemMessageNotifier());
            }
        }

        public static final class WebViewDebugSettingsInteractorGetter implements Provider {
            public final ComponentDependencies dependencies;

            public WebViewDebugSettingsInteractorGetter(ComponentDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public WebViewDebugSettingsInteractor get() {
                return Checks.checkProvision(dependencies.webViewDebugSettingsInteractor());
            }
        }

        public static final class AnalyticsProviderGetter implements Provider {
            public final ComponentDependencies dependencies;

            public AnalyticsProviderGetter(ComponentDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public AnalyticsProvider get() {
                return Checks.checkProvision(dependencies.analyticsProvider());
            }
        }

        public static final class ScreenRouterGetter implements Provider {
            public final ComponentDependencies dependencies;

            public ScreenRouterGetter(ComponentDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public ScreenRouter get() {
                return Checks.checkProvision(dependencies.screenRouter());
            }
        }

        public static final class LaunchStarterGetter implements Provider {
            public final ComponentDependencies dependencies;

            public LaunchStarterGetter(ComponentDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public LaunchStarter get() {
                return Checks.checkProvision(dependencies.launchStarter());
            }
        }

        public static final class AllowedPathsGetter implements Provider {
            public final ComponentDependencies dependencies;

            public AllowedPathsGetter(ComponentDependencies dependencies) {
                this.dependencies = dependencies;
            }

            /**
             * Returns allowedPaths() as a raw List; it is the last of the ten providers in the
             * factory map.
             */
            @Override
            public List get() {
                return Checks.checkProvision(dependencies.allowedPaths());
            }
        }
    }
}
