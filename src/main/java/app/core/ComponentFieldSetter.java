/*
 * Assigns injected dependencies straight into public fields of a PillsCourseDetailsFragment, one
 * static method per field, with no null checks.
 */
package app.core;

public abstract class ComponentFieldSetter {
    /**
     * The ResourcesProvider goes into the field named stateHolder, not a field named after its
     * type.
     */
    public static void injectResourcesProvider(PillsCourseDetailsFragment pillsCourseDetailsFragment, ResourcesProvider resourcesProvider) {
        pillsCourseDetailsFragment.stateHolder = resourcesProvider;
    }

    public static void injectViewModelFactory(PillsCourseDetailsFragment pillsCourseDetailsFragment, PillsCourseViewModel.Factory instance) {
        pillsCourseDetailsFragment.viewModelFactory = instance;
    }

    public static void injectLocaleProvider(PillsCourseDetailsFragment pillsCourseDetailsFragment, LocaleProvider localeProvider) {
        pillsCourseDetailsFragment.localeProvider = localeProvider;
    }
}
