/*
 * Hands out a new DoctorEmploymentHistoryMapper on every get(), built from the formatter the held
 * provider returns at that call.
 */
package app.core;

/**
 * ModuleFactory's factory of the doctor's experience mapper (DoctorEmploymentHistoryMapper).
 */
public final class LocaleDependencyWrapperFactory implements Factory<DoctorEmploymentHistoryMapper> {
    public final Provider entryFormatterProvider;

    public LocaleDependencyWrapperFactory(Provider entryFormatterProvider) {
        this.entryFormatterProvider = entryFormatterProvider;
    }

    public static LocaleDependencyWrapperFactory create(Provider entryFormatterProvider) {
        return new LocaleDependencyWrapperFactory(entryFormatterProvider);
    }

    @Override
    public DoctorEmploymentHistoryMapper get() {
        // The raw Provider is cast to AddressFormatter here; a provider yielding anything else
        // fails with ClassCastException at this call.
        return new DoctorEmploymentHistoryMapper((AddressFormatter) entryFormatterProvider.get());
    }
}
