/*
 * Declares getters for shared app dependencies. Several getter names do not match their return
 * types: getTimer returns a ResourcesProvider, and getCodec returns a CardAndOrdersRepository.
 */
package app.core;

import java.util.List;

public interface ComponentAccessor {
    List getItems();
    CardScreensStarter getRenderer();
    ScreenRouter getDispatcher();
    LaunchStarter getRequestFactory();
    AnalyticsProvider getCallFactory();
    ResourcesProvider getTimer();
    SystemMessageNotifier getScheduler();
    LocaleProvider getLogger();
    HomeStarter getCache();
    FileStorage getExecutor();
    CardAndOrdersRepository getCodec();
    ThankYouPageStarter getSession();
    WebScreenStarter getClock();
}
