package app.core;

import java.util.List;

/**
 * What the PIN component takes from the app (the application's dependencies map, under
 * PinDependencies.class): what the PIN screens' view models are built from. getItems returns the
 * view models' raw list of exception handlers.
 */
public interface PinDependencies {
    AuthInteractor getAuthInteractor();

    AccountRepository getAccountRepository();

    AccountRepository2 getAccountRepository2();

    SubscriptionDataSource getSubscriptionDataSource();

    ResourcesProvider getResourcesProvider();

    KeyStore2 getBiometricPromptWrapper();

    DynamicLinkHandler getDynamicLinkHandler();

    ChatHandler getChatHandler();

    ChatApi2 getChatApi();

    LogoutInteractor getLogoutInteractor();

    PinStarter getPinStarter();

    HomeStarter getHomeStarter();

    MoreStarter getMoreStarter();

    RequestFactory getAuthStarter();

    NonFatalExceptionsLogger getNonFatalExceptionsLogger();

    LaunchStarter getLaunchStarter();

    AnalyticsProvider getAnalyticsProvider();

    ScreenRouter getScreenRouter();

    List getItems();
}
