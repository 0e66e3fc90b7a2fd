package app.core;

import java.util.List;

/**
 * What the home component takes from the app (the application's dependencies map, under
 * HomeDependencies.class). getBottomNavItems returns the bottom bar's HomeNavItemData list, getItems
 * the view models' raw list of exception handlers.
 */
public interface HomeDependencies {
    AccountRepository2 getAccountRepository2();

    HomeRepository getHomeRepository();

    WebScreenStarter getWebScreenStarter();

    PillSyncer getPillSyncer();

    HomePreferencesSource getHomePreferencesSource();

    HomeInteractor getHomeInteractor();

    List getBottomNavItems();

    AnalyticsProvider getAnalyticsProvider();

    AuthInteractor getAuthInteractor();

    ScreenRouter getScreenRouter();

    LaunchStarter getLaunchStarter();

    List getItems();

    MainScreenStarter getMainScreenStarter();

    ScreenStarter getScreenStarter();

    EmcStarter getEmcStarter();

    MoreStarter getMoreStarter();
}
