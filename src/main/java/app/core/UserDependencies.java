package app.core;

import java.util.List;

/**
 * What the personal info screen is built from (see ComponentHolder): the account, the files (the
 * avatar), the agreement documents and the screen's usual helpers.
 */
public interface UserDependencies {
    FileStorage getFileStorage();

    AccountRepository2 getAccountRepository2();

    SystemMessageNotifier getSystemMessageNotifier();

    SystemMessageProvider getSystemMessageProvider();

    ResourcesProvider getResourcesProvider();

    DispatcherProvider getDispatcherProvider();

    AgreementsInteractor getAgreementsInteractor();

    AnalyticsProvider getAnalyticsProvider();

    ScreenRouter getScreenRouter();

    LaunchStarter getLaunchStarter();

    /** The error handlers, a raw List as the other dependencies give them. */
    List getItems();
}
