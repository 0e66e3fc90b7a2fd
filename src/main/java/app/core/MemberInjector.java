/*
 * Sets the view-model factory field on a TrialExpiredFragment; it holds one static injection
 * method.
 */
package app.core;

public abstract class MemberInjector {
  public static void injectListener(TrialExpiredFragment instance, TrialExpiredPaywallViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
