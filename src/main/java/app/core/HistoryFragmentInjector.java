/*
 * Assigns dependencies straight into a HistoryFragment's fields. Each call overwrites the field
 * without any null check.
 */
package app.core;

public abstract class HistoryFragmentInjector {
    public static void injectLocaleProvider(HistoryFragment instance, LocaleProvider factory) {
        instance.localeProvider = factory;
    }

    public static void injectViewModelFactory(HistoryFragment instance, MoodTrackerViewModel.MoodTrackerViewModelFactory factory) {
        instance.viewModelFactory = factory;
    }
}
