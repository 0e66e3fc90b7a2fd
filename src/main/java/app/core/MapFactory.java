/*
 * Turns ten providers plus a per-call WebScreenInitParams into a WebScreenPresenter. The
 * constructor and the static create only store the providers; create(initParams) resolves each
 * one, casts its value and passes them with the init params into the presenter's constructor.
 * Because the init params are a call argument rather than a provider, one factory can build
 * presenters for different web screens.
 */
package app.core;

import java.util.List;

/**
 * Builds {@link WebScreenPresenter}s: the providers hold everything but the screen's init params,
 * which {@link #create(WebScreenInitParams)} takes. Each call reads the providers again and builds
 * a new presenter.
 */
public final class MapFactory {
    /**
     * Held as a raw Provider but cast to NextActionRouter in create, not to a web screen
     * interactor type.
     */
    public final Provider webScreenInteractorProvider;
    public final Provider resourcesProvider;
    public final Provider authInteractorProvider;
    /**
     * Field order differs from the presenter's argument order: auth comes before locale here,
     * while create passes locale before auth.
     */
    public final Provider localeProvider;
    public final Provider systemMessageNotifierProvider;
    public final Provider webViewDebugSettingsInteractorProvider;
    public final Provider analyticsProvider;
    public final Provider screenRouterProvider;
    public final Provider launchStarterProvider;
    /**
     * Resolved to a List<ErrorHandler> through an unchecked cast, which the SuppressWarnings on
     * create silences; element types are not checked here.
     */
    public final Provider exceptionHandlersProvider;

    /**
     * Parameter order is auth then locale, unlike create's presenter call; a mix-up compiles and
     * shows only when create casts the values.
     */
    public MapFactory(Provider webScreenInteractorProvider, Provider resourcesProvider,
            Provider authInteractorProvider, Provider localeProvider,
            Provider systemMessageNotifierProvider, Provider webViewDebugSettingsInteractorProvider,
            Provider analyticsProvider, Provider screenRouterProvider,
            Provider launchStarterProvider, Provider exceptionHandlersProvider) {
        this.webScreenInteractorProvider = webScreenInteractorProvider;
        this.resourcesProvider = resourcesProvider;
        this.authInteractorProvider = authInteractorProvider;
        this.localeProvider = localeProvider;
        this.systemMessageNotifierProvider = systemMessageNotifierProvider;
        this.webViewDebugSettingsInteractorProvider = webViewDebugSettingsInteractorProvider;
        this.analyticsProvider = analyticsProvider;
        this.screenRouterProvider = screenRouterProvider;
        this.launchStarterProvider = launchStarterProvider;
        this.exceptionHandlersProvider = exceptionHandlersProvider;
    }

    /** The arguments follow the presenter's constructor, without its init params. */
    public static MapFactory create(Provider webScreenInteractorProvider, Provider resourcesProvider,
            Provider authInteractorProvider, Provider localeProvider,
            Provider systemMessageNotifierProvider, Provider webViewDebugSettingsInteractorProvider,
            Provider analyticsProvider, Provider screenRouterProvider,
            Provider launchStarterProvider, Provider exceptionHandlersProvider) {
        return new MapFactory(webScreenInteractorProvider, resourcesProvider, authInteractorProvider,
                localeProvider, systemMessageNotifierProvider, webViewDebugSettingsInteractorProvider,
                analyticsProvider, screenRouterProvider, launchStarterProvider,
                exceptionHandlersProvider);
    }

    @SuppressWarnings("unchecked")
    public WebScreenPresenter create(WebScreenInitParams initParams) {
        // Whether each get() gives a new or a shared instance is up to its provider; the factory
        // itself keeps none of the values.
        return new WebScreenPresenter(
                initParams,
                (NextActionRouter) webScreenInteractorProvider.get(),
                (ResourcesProvider) resourcesProvider.get(),
                (LocaleProvider) localeProvider.get(),
                (AuthInteractor) authInteractorProvider.get(),
                (SystemMessageNotifier) systemMessageNotifierProvider.get(),
                (WebViewDebugSettingsInteractor) webViewDebugSettingsInteractorProvider.get(),
                (AnalyticsProvider) analyticsProvider.get(),
                (ScreenRouter) screenRouterProvider.get(),
                (LaunchStarter) launchStarterProvider.get(),
                (List<ErrorHandler>) exceptionHandlersProvider.get());
    }
}
