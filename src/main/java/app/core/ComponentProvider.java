/*
 * Exposes app-wide dependencies: home and launch starters, activity callbacks, auth, analytics, a
 * list of items and a screen router.
 */
package app.core;

import java.util.List;

public interface ComponentProvider {
  HomeStarter homeStarter();

  ActivityCallbacks activityCallbacks();

  AuthInteractor authInteractor();

  AnalyticsProvider analyticsProvider();

  LaunchStarter launchStarter();

  List items();

  ScreenRouter router();
}
