package app.core;

import java.util.List;

/**
 * What the More component ({@link FullComponentBuilderHolder}) takes from the application: the
 * bindings of the More tab's view model and of the sign-in settings' view model, under the names
 * the component reads them by. The application provides them as {@link MoreDependencies}.
 */
public interface ParentComponent {
    AccountRepository2 accountRepository2();

    RemoteConfigReader remoteConfigReader();

    ResourcesProvider resourcesProvider();

    UsefulStarter usefulStarter();

    MedicinesStarter medicinesStarter();

    LegalInfoStarter legalInfoStarter();

    CardScreensStarter cardScreensStarter();

    SupportChatStarter supportChatStarter();

    PaywallScreenStarter paywallScreenStarter();

    FavoriteDoctorsStarter favoriteDoctorsStarter();

    /** The sign-in screens (phone number first). */
    RequestFactory requestFactory();

    TrialStubStarter trialStubStarter();

    MoreStarter moreStarter();

    /** The guarantee documents screen. */
    Provider2 provider2();

    SupportChatUnreadProvider supportChatUnreadProvider();

    /** The user's subscriptions. */
    SuspendingSource suspendingSource();

    AnalyticsProvider analyticsProvider();

    ScreenRouter screenRouter();

    LaunchStarter launchStarter();

    /** The view models' exception handlers, first match wins. */
    List<ErrorHandler> list();

    /** The fingerprint key store. */
    KeyStore2 keyStore2();

    ChatApi2 chatApi2();

    LogoutInteractor logoutInteractor();

    PinStarter pinStarter();

    HomeStarter homeStarter();
}
