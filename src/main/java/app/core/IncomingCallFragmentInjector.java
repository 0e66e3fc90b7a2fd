/*
 * Sets the incoming call screen's view model factory directly on a fragment instance.
 */
package app.core;

public abstract class IncomingCallFragmentInjector {
    public static void injectViewModelFactory(IncomingCallFragment instance, CallViewModel.CallViewModelFactory factory) {
        instance.viewModelFactory = factory;
    }
}
