/*
 * Builds the doctor's page view model by reading one value from each of eleven providers and
 * passing them, with the page's init params, to the TelemedDoctorViewModel constructor. The
 * providers are stored at construction and read only inside create, so each view model gets
 * whatever its provider yields at that moment. Every value but the last is cast to its parameter
 * type, so a provider wired to the wrong type fails with a ClassCastException only when create
 * runs, not when the holder is built.
 */
package app.core;

import java.util.List;

/**
 * ModuleFactory's factory of the doctor's page view model (TelemedDoctorViewModel), from its
 * providers and the page's params.
 */
public final class DoctorListHolder implements TelemedDoctorViewModel.Factory {
    public final Provider doctorsRepositoryProvider;
    /**
     * The session handler's provider supplies the favourite doctors' repository, as the cast in
     * create shows.
     */
    public final Provider sessionHandlerProvider;
    public final Provider doctorMapperProvider;
    public final Provider systemMessageNotifierProvider;
    public final Provider systemMessageProviderProvider;
    public final Provider resourcesProviderProvider;
    public final Provider remoteConfigReaderProvider;
    public final Provider analyticsProviderProvider;
    public final Provider launchStarterProvider;
    public final Provider screenRouterProvider;
    /**
     * Its value is passed last, as a raw List whose element type is not checked here.
     */
    public final Provider itemsProvider;

    /**
     * Stores each provider without calling it; nothing is fetched until create.
     */
    public DoctorListHolder(Provider doctorsRepositoryProvider, Provider sessionHandlerProvider, Provider doctorMapperProvider, Provider systemMessageNotifierProvider, Provider systemMessageProviderProvider, Provider resourcesProviderProvider, Provider remoteConfigReaderProvider, Provider analyticsProviderProvider, Provider launchStarterProvider, Provider screenRouterProvider, Provider itemsProvider) {
        this.doctorsRepositoryProvider = doctorsRepositoryProvider;
        this.sessionHandlerProvider = sessionHandlerProvider;
        this.doctorMapperProvider = doctorMapperProvider;
        this.systemMessageNotifierProvider = systemMessageNotifierProvider;
        this.systemMessageProviderProvider = systemMessageProviderProvider;
        this.resourcesProviderProvider = resourcesProviderProvider;
        this.remoteConfigReaderProvider = remoteConfigReaderProvider;
        this.analyticsProviderProvider = analyticsProviderProvider;
        this.launchStarterProvider = launchStarterProvider;
        this.screenRouterProvider = screenRouterProvider;
        this.itemsProvider = itemsProvider;
    }

    /**
     * Static counterpart of the constructor with the same argument order; keep the two in step
     * when adding a provider.
     */
    public static DoctorListHolder create(Provider doctorsRepositoryProvider, Provider sessionHandlerProvider, Provider doctorMapperProvider, Provider systemMessageNotifierProvider, Provider systemMessageProviderProvider, Provider resourcesProviderProvider, Provider remoteConfigReaderProvider, Provider analyticsProviderProvider, Provider launchStarterProvider, Provider screenRouterProvider, Provider itemsProvider) {
        return new DoctorListHolder(doctorsRepositoryProvider, sessionHandlerProvider, doctorMapperProvider, systemMessageNotifierProvider, systemMessageProviderProvider, resourcesProviderProvider, remoteConfigReaderProvider, analyticsProviderProvider, launchStarterProvider, screenRouterProvider, itemsProvider);
    }

    @Override
    public TelemedDoctorViewModel create(TelemedDoctorInitParams initParams) {
        // The argument order must match TelemedDoctorViewModel's constructor: initParams goes
        // seventh, between the resources provider and the remote config reader, not at the end.
        return new TelemedDoctorViewModel(
                (DoctorsKmpRepository) doctorsRepositoryProvider.get(),
                (FavoriteDoctorsRepository) sessionHandlerProvider.get(),
                (DoctorMapper) doctorMapperProvider.get(),
                (SystemMessageNotifier) systemMessageNotifierProvider.get(),
                (SystemMessageProvider) systemMessageProviderProvider.get(),
                (ResourcesProvider) resourcesProviderProvider.get(),
                initParams,
                (RemoteConfigReader) remoteConfigReaderProvider.get(),
                (AnalyticsProvider) analyticsProviderProvider.get(),
                (LaunchStarter) launchStarterProvider.get(),
                (ScreenRouter) screenRouterProvider.get(),
                (List) itemsProvider.get());
    }
}
