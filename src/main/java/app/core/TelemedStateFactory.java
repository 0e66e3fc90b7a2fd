/*
 * Builds a DoctorDetailsMapper from the remote config reader and the duration provider. Both
 * providers are asked again on every get.
 */
package app.core;

/**
 * ModuleFactory's factory of the specialities' mapper (DoctorDetailsMapper).
 */
public final class TelemedStateFactory implements Factory<DoctorDetailsMapper> {
    public final Provider remoteConfigReaderProvider;
    public final Provider durationProviderProvider;

    public TelemedStateFactory(Provider remoteConfigReaderProvider, Provider durationProviderProvider) {
        this.remoteConfigReaderProvider = remoteConfigReaderProvider;
        this.durationProviderProvider = durationProviderProvider;
    }

    public static TelemedStateFactory create(Provider remoteConfigReaderProvider, Provider durationProviderProvider) {
        return new TelemedStateFactory(remoteConfigReaderProvider, durationProviderProvider);
    }

    @Override
    public DoctorDetailsMapper get() {
        // If a provider yields another type, this cast throws ClassCastException at this point.
        return new DoctorDetailsMapper((RemoteConfigReader) remoteConfigReaderProvider.get(), (TelemedDurationProvider) durationProviderProvider.get());
    }
}
