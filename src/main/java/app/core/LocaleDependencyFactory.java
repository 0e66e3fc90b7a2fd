package app.core;

/**
 * ModuleFactory's factory of the doctor's experience entries' formatter
 * (DoctorEmploymentHistoryUiModelMapper), which needs no locale of its own.
 */
public final class LocaleDependencyFactory implements Factory<DoctorEmploymentHistoryUiModelMapper> {
    public final Provider localeProvider;

    public LocaleDependencyFactory(Provider localeProvider) {
        this.localeProvider = localeProvider;
    }

    public static LocaleDependencyFactory create(Provider localeProvider) {
        return new LocaleDependencyFactory(localeProvider);
    }

    @Override
    public DoctorEmploymentHistoryUiModelMapper get() {
        return new DoctorEmploymentHistoryUiModelMapper();
    }
}
