/*
 * Listener interface that reports whether it is active and receives deep link state changes.
 */
package app.core;

public interface StateListener {

  boolean isActive();

  void onStateChanged(DeepLink deepLink, boolean isStarterLink);
}
