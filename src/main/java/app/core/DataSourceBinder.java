package app.core;

public abstract class DataSourceBinder {
   /**
    * Stores the builder as the fragment's viewModelFactory, replacing any earlier one.
    */
   public static void assignSource(AuthSuccessFragment fragment, AuthSuccessViewModel.Builder builder) {
      fragment.viewModelFactory = builder;
   }
}
