/*
 * Injects a TrialStubViewModel value into a TrialStubFragment by setting its factory field
 * directly.
 */
package app.core;

public abstract class ValueBinder {
   public static void assignValue(TrialStubFragment fragment, TrialStubViewModel.Value value) {
      fragment.viewModelFactory = value;
   }
}
