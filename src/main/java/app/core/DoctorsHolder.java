/*
 * Builds the view model of a speciality's doctors by reading one value from each of thirteen
 * providers and passing them, with the booking's init params, to the DoctorListViewModel
 * constructor. The providers are kept from construction and read only in create, so each call gets
 * whatever its provider returns then. Every value but the last is cast to its parameter type, so a
 * wrongly wired provider fails with a ClassCastException when create runs, not when the holder is
 * built.
 */
package app.core;

import java.util.List;

/**
 * ModuleFactory's factory of a speciality's doctors' view model (DoctorListViewModel), from its
 * providers and the booking.
 */
public final class DoctorsHolder implements DoctorListViewModel.Factory2 {
    public final Provider doctorsRepositoryProvider;
    public final Provider doctorMapperProvider;
    /**
     * Field names differ from what they supply: subscriptionsProvider gives the SuspendingSource,
     * sessionHandlerProvider the AssetSessionHandler, suspendRepositoryProvider the
     * TelemedKmpRepository and specialityMapperProvider the DoctorDetailsMapper, as the casts in
     * create show.
     */
    public final Provider subscriptionsProvider;
    public final Provider sessionHandlerProvider;
    public final Provider telemedScreensStarterProvider;
    public final Provider suspendRepositoryProvider;
    public final Provider specialityMapperProvider;
    public final Provider durationProviderProvider;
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
    public DoctorsHolder(Provider doctorsRepositoryProvider, Provider doctorMapperProvider, Provider subscriptionsProvider, Provider sessionHandlerProvider, Provider telemedScreensStarterProvider, Provider suspendRepositoryProvider, Provider specialityMapperProvider, Provider durationProviderProvider, Provider remoteConfigReaderProvider, Provider analyticsProviderProvider, Provider launchStarterProvider, Provider screenRouterProvider, Provider itemsProvider) {
        this.doctorsRepositoryProvider = doctorsRepositoryProvider;
        this.doctorMapperProvider = doctorMapperProvider;
        this.subscriptionsProvider = subscriptionsProvider;
        this.sessionHandlerProvider = sessionHandlerProvider;
        this.telemedScreensStarterProvider = telemedScreensStarterProvider;
        this.suspendRepositoryProvider = suspendRepositoryProvider;
        this.specialityMapperProvider = specialityMapperProvider;
        this.durationProviderProvider = durationProviderProvider;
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
    public static DoctorsHolder create(Provider doctorsRepositoryProvider, Provider doctorMapperProvider, Provider subscriptionsProvider, Provider sessionHandlerProvider, Provider telemedScreensStarterProvider, Provider suspendRepositoryProvider, Provider specialityMapperProvider, Provider durationProviderProvider, Provider remoteConfigReaderProvider, Provider analyticsProviderProvider, Provider launchStarterProvider, Provider screenRouterProvider, Provider itemsProvider) {
        return new DoctorsHolder(doctorsRepositoryProvider, doctorMapperProvider, subscriptionsProvider, sessionHandlerProvider, telemedScreensStarterProvider, suspendRepositoryProvider, specialityMapperProvider, durationProviderProvider, remoteConfigReaderProvider, analyticsProviderProvider, launchStarterProvider, screenRouterProvider, itemsProvider);
    }

    @Override
    public DoctorListViewModel create(AppointmentRequest initParams) {
        // The argument order must match DoctorListViewModel's constructor: initParams goes tenth,
        // after the remote config reader and before the analytics provider, not at the end.
        return new DoctorListViewModel(
                (DoctorsKmpRepository) doctorsRepositoryProvider.get(),
                (DoctorMapper) doctorMapperProvider.get(),
                (SuspendingSource) subscriptionsProvider.get(),
                (AssetSessionHandler) sessionHandlerProvider.get(),
                (TelemedScreensStarter) telemedScreensStarterProvider.get(),
                (TelemedKmpRepository) suspendRepositoryProvider.get(),
                (DoctorDetailsMapper) specialityMapperProvider.get(),
                (TelemedDurationProvider) durationProviderProvider.get(),
                (RemoteConfigReader) remoteConfigReaderProvider.get(),
                initParams,
                (AnalyticsProvider) analyticsProviderProvider.get(),
                (LaunchStarter) launchStarterProvider.get(),
                (ScreenRouter) screenRouterProvider.get(),
                (List) itemsProvider.get());
    }
}
