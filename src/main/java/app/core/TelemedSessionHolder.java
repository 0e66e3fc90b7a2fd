/*
 * Builds a DoctorDetailsViewModelImpl for each AppointmentRequest passed to create. The eight
 * providers are stored unresolved and each is read and cast inside create, so the view model
 * receives what they return at that moment. The request goes in fourth, right after the two
 * mappers.
 */
package app.core;

import java.util.List;

/**
 * ModuleFactory's factory of the doctor's "about" view model (DoctorDetailsViewModelImpl), from its
 * providers and the booking.
 */
public final class TelemedSessionHolder implements DoctorDetailsViewModel.Factory {
    public final Provider doctorsRepositoryProvider;
    public final Provider doctorInfoMapperProvider;
    public final Provider employmentHistoryMapperProvider;
    public final Provider remoteConfigReaderProvider;
    public final Provider analyticsProviderProvider;
    public final Provider launchStarterProvider;
    public final Provider screenRouterProvider;
    public final Provider itemsProvider;

    /**
     * All parameters are untyped Providers, so their order must match the fields. A swap compiles
     * and only fails as a cast error in create.
     */
    public TelemedSessionHolder(Provider doctorsRepositoryProvider, Provider doctorInfoMapperProvider, Provider employmentHistoryMapperProvider, Provider remoteConfigReaderProvider, Provider analyticsProviderProvider, Provider launchStarterProvider, Provider screenRouterProvider, Provider itemsProvider) {
        this.doctorsRepositoryProvider = doctorsRepositoryProvider;
        this.doctorInfoMapperProvider = doctorInfoMapperProvider;
        this.employmentHistoryMapperProvider = employmentHistoryMapperProvider;
        this.remoteConfigReaderProvider = remoteConfigReaderProvider;
        this.analyticsProviderProvider = analyticsProviderProvider;
        this.launchStarterProvider = launchStarterProvider;
        this.screenRouterProvider = screenRouterProvider;
        this.itemsProvider = itemsProvider;
    }

    /**
     * Wraps the constructor, with the arguments in the same order.
     */
    public static TelemedSessionHolder create(Provider doctorsRepositoryProvider, Provider doctorInfoMapperProvider, Provider employmentHistoryMapperProvider, Provider remoteConfigReaderProvider, Provider analyticsProviderProvider, Provider launchStarterProvider, Provider screenRouterProvider, Provider itemsProvider) {
        return new TelemedSessionHolder(doctorsRepositoryProvider, doctorInfoMapperProvider, employmentHistoryMapperProvider, remoteConfigReaderProvider, analyticsProviderProvider, launchStarterProvider, screenRouterProvider, itemsProvider);
    }

    /**
     * Implements DoctorDetailsViewModel.Factory with a narrowed return type. Each call asks every
     * provider again.
     */
    @Override
    public DoctorDetailsViewModelImpl create(AppointmentRequest initParams) {
        // Follows DoctorDetailsViewModelImpl's constructor order: repository, the two mappers, the
        // request, then the base view model's dependencies, ending with the items list cast to a
        // raw List.
        return new DoctorDetailsViewModelImpl(
                (DoctorsKmpRepository) doctorsRepositoryProvider.get(),
                (DoctorInfoMapper) doctorInfoMapperProvider.get(),
                (DoctorEmploymentHistoryMapper) employmentHistoryMapperProvider.get(),
                initParams,
                (RemoteConfigReader) remoteConfigReaderProvider.get(),
                (AnalyticsProvider) analyticsProviderProvider.get(),
                (LaunchStarter) launchStarterProvider.get(),
                (ScreenRouter) screenRouterProvider.get(),
                (List) itemsProvider.get());
    }
}
