package app.core;

import java.util.List;

/** What the meditation player and the meditation partner's screen are built from (see DaggerMeditationComponent). */
public interface MeditationDependencies {
    HostManager getHostManager();

    AnalyticsProvider getAnalytics();

    LaunchStarter getLaunchStarter();

    ScreenRouter getScreenRouter();

    /** The error handlers, a raw List as the other dependencies give them. */
    List getAdControllers();

    AppRepository getAppRepository();

    ResourcesProvider getResourcesProvider();

    SystemMessageProvider getSystemMessageProvider();

    AudioController getAudioController();
}
