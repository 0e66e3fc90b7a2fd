/*
 * Stores the given view-model factory in the fragment's viewModelFactory field, replacing any
 * earlier one.
 */
package app.core;

public abstract class InjectorHelper {
    public static void bindCallback(ConfirmPinFragment callback, ConfirmPinViewModel.Factory2 viewModelFactory) {
        callback.viewModelFactory = viewModelFactory;
    }
}
