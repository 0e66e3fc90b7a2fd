package app.core;

import java.util.List;

/**
 * What the legal info screen is built from (see LegalInfoComponent): the documents' download, the
 * services that list the documents and clinics, and the screen's usual helpers.
 */
public interface LegalInfoDependencies {
    AgreementsInteractor getAgreementsInteractor();

    SystemMessageProvider getSystemMessageProvider();

    ResourcesProvider getResourcesProvider();

    FileStorage getFileStorage();

    NonFatalExceptionsLogger getNonFatalExceptionsLogger();

    ComponentsProvider getComponentsProvider();

    LaunchStarter getLaunchStarter();

    AnalyticsProvider getAnalyticsProvider();

    ScreenRouter getScreenRouter();

    /** The error handlers, a raw List as the other dependencies give them. */
    List getItems();
}
