package app.core;

import java.util.List;

/**
 * What the launch component takes from the app (the application's dependencies map, under
 * LaunchDependencies.class). getItems returns the view models' raw list of exception handlers.
 */
public interface LaunchDependencies {
    AuthInteractor getAuthInteractor();

    RemoteConfigReader getRemoteConfigReader();

    PinStarter getPinStarter();

    HomeStarter getHomeStarter();

    SystemMessageProvider getSystemMessageProvider();

    ResourcesProvider getResourcesProvider();

    StateListener getStateListener();

    ScreenLoadAnalyticsTracker getScreenLoadAnalyticsTracker();

    LaunchPreferencesSource getLaunchPreferencesSource();

    HomePreferencesSource getHomePreferencesSource();

    DispatcherProvider getDispatcherProvider();

    MainScreenPreferences getMainScreenPreferences();

    ProposalRepository getProposalRepository();

    LaunchStarter getLaunchStarter();

    AnalyticsProvider getAnalyticsProvider();

    ScreenRouter getScreenRouter();

    RequestFactory getAuthStarter();

    List getItems();
}
