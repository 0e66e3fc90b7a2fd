/*
 * Static helpers that inject a locale provider and a notifications view-model factory into public
 * fields of a FieldTarget.
 */
package app.core;

/**
 * Field injection methods.
 */
public abstract class FieldSetters {
    public static void setFirst(FieldTarget target, LocaleProvider provider1) {
        target.localeProvider = provider1;
    }

    public static void setSecond(FieldTarget target, NotificationsViewModel.Factory provider2) {
        target.viewModelFactory = provider2;
    }
}
