package app.core;

import java.util.List;

/**
 * What the sign-in component takes from the app (the application's dependencies map, under
 * AuthDependencies.class): what the sign-in screens' view models are built from. getItems returns
 * the view models' raw list of exception handlers.
 */
public interface AuthDependencies {
    AuthInteractor getAuthInteractor();

    AuthRepository3 getAuthRepository();

    ComponentsProvider getComponentsProvider();

    ClientGuestHandler getClientGuestHandler();

    Listener getNavigatorHolder();

    ResourcesProvider getResourcesProvider();

    SystemMessageNotifier getSystemMessageNotifier();

    RemoteConfigReader getRemoteConfig();

    DeviceIdentity getDeviceInfo();

    NonFatalExceptionsLogger getNonFatalExceptionsLogger();

    SuspendingSource getSubscriptionsRepository();

    RequestFactory getAuthStarter();

    WebScreenStarter getWebScreenStarter();

    PinStarter getPinStarter();

    HomeStarter getHomeStarter();

    ThankYouPageStarter getThankYouPageStarter();

    SupportChatStarter getSupportChatStarter();

    PaywallScreenStarter getPaywallStarter();

    AgreementsInteractor getAgreementsInteractor();

    LaunchStarter getLaunchStarter();

    AnalyticsProvider getAnalyticsProvider();

    ScreenRouter getRouter();

    List getItems();
}
