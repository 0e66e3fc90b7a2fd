/*
 * Stores the given PersonalRiskViewModel.Factory in the fragment's public viewModelFactory field.
 */
package app.core;

public abstract class ListenerBinder2 {

    public static void bindListener(
            PersonalRiskDetailsFragment fragment,
            PersonalRiskViewModel.Factory factory
    ) {
        fragment.viewModelFactory = factory;
    }
}
