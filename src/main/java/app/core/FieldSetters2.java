/*
 * Assigns injected values into public fields of DoctorFragments, one static method per field.
 * These are four view-model factories and a LocaleProvider, with no null checks, so a null
 * argument simply clears the field.
 */
package app.core;

public abstract class FieldSetters2 {
    public static void injectReviewsViewModelFactory(DoctorFragments doctorFragments, DoctorReviewsViewModel.Factory factory) {
        doctorFragments.reviewsViewModelFactory = factory;
    }

    public static void injectLocaleProvider(DoctorFragments doctorFragments, LocaleProvider localeProvider) {
        doctorFragments.localeProvider = localeProvider;
    }

    public static void injectTelemedDoctorViewModelFactory(DoctorFragments doctorFragments, TelemedDoctorViewModel.Factory factory) {
        doctorFragments.telemedDoctorViewModelFactory = factory;
    }

    /**
     * The date-time factory uses the nested ViewModelFactory type, not a nested Factory like the
     * others.
     */
    public static void injectDateTimeViewModelFactory(DoctorFragments doctorFragments, DoctorDateTimeViewModel.ViewModelFactory viewModelFactory) {
        doctorFragments.dateTimeViewModelFactory = viewModelFactory;
    }

    public static void injectDetailsViewModelFactory(DoctorFragments doctorFragments, DoctorDetailsViewModel.Factory factory) {
        doctorFragments.detailsViewModelFactory = factory;
    }
}
