package app.core;

import java.util.List;

/** What the useful section (popular questions, meditations) is built from. */
public interface UsefulDependencies {
    HostManager getHostManager();

    AppRepository getAppRepository();

    ResourcesProvider getResourcesProvider();

    RemoteConfigReader getRemoteConfigReader();

    MeditationStarter getMeditationStarter();

    PopularQuestionsStarter getPopularQuestionsStarter();

    NonFatalExceptionsLogger getNonFatalExceptionsLogger();

    AnalyticsProvider getAnalyticsProvider();

    ScreenRouter getScreenRouter();

    LaunchStarter getLaunchStarter();

    /** The error handlers, a raw List as the other dependencies give them. */
    List getItems();
}
