/*
 * Injects a view-model factory into an AuthSuccessFragment by setting its field directly.
 */
package app.core;

public abstract class DataSourceBinder {
   public static void assignSource(AuthSuccessFragment fragment, SubscriptionSuccessViewModel.Factory2 builder) {
      fragment.viewModelFactory = builder;
   }
}
