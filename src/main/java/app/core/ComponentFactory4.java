/*
 * Gives access to one raw list and ten service objects, each through its own getter.
 */
package app.core;

import java.util.List;

public interface ComponentFactory4 {

    /**
     * The raw List carries no element type, so callers must cast each element.
     */
    List getEntries();

    NonFatalExceptionsLogger getCache();

    LaunchStarter getSettings();

    KoinServiceLocator getScheduler();

    ResourcesProvider getProfile();

    ScreenRouter getAccount();

    LocaleProvider getNetwork();

    FileStorage getLogger();

    AnalyticsProvider getSession();

    PerformanceTracker getNotifications();

    SystemMessageNotifier getStorage();

}
