/*
 * Static helper that injects a view-model factory into the viewModelFactory field of a
 * SelectSubscriptionFragment.
 */
package app.core;

/**
 * Field injection method.
 */
public abstract class ListenerSetters {
  public static void setListener(SelectSubscriptionFragment target,
      SelectSubscriptionViewModelImpl.Factory2 listener) {
    target.viewModelFactory = listener;
  }
}
