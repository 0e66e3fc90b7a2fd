package app.core;

import java.util.List;

/**
 * What the thank-you page takes from the app (the application's dependencies map, under
 * ThankYouPageDependencies.class): what its view model is built from. getItems returns the view
 * model's raw list of exception handlers.
 */
public interface ThankYouPageDependencies {
    LaunchStarter getLaunchStarter();

    AnalyticsProvider getAnalyticsProvider();

    ScreenRouter getRouter();

    List getItems();
}
