package app.core;

/**
 * Field injection method.
 */
public abstract class ListenerSetters {
  /**
   * Plain field write with no checks, so passing null clears the factory.
   */
  public static void setListener(SelectSubscriptionFragment target,
      SubscriptionViewModel3.Factory2 listener) {
    target.viewModelFactory = listener;
  }
}
